/*
 * Adds an image resource id, readable and replaceable, to a condition item's name and parameter
 * pair.
 */
package com.solvino.qichebaojia.lib.app.conditionselectcar;

public class ImageConditionItem extends ConditionItem {
    private int imageRes;

    public ImageConditionItem(int imageRes, String name, String param) {
        super(name, param);
        this.imageRes = imageRes;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }
}
