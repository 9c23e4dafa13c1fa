package com.solvino.qichebaojia.lib.model.entity;

import java.io.Serializable;

public class RecommendCar implements Serializable {
    private CarEntity model;
    private String appearanceImage;
    private int ownerPriceCount;

    public String getAppearanceImage() {
        return appearanceImage;
    }

    public void setAppearanceImage(String appearanceImage) {
        this.appearanceImage = appearanceImage;
    }

    public int getOwnerPriceCount() {
        return ownerPriceCount;
    }

    public void setOwnerPriceCount(int ownerPriceCount) {
        this.ownerPriceCount = ownerPriceCount;
    }

    public CarEntity getModel() {
        return model;
    }

    public void setModel(CarEntity model) {
        this.model = model;
    }

}
