package com.solvino.qichebaojia.lib.model.entity;

import java.io.Serializable;

public class CompareAppearanceImageItem implements Serializable {
    private String appearanceImageUrl;
    private String carName;
    private String carDescription;

    public String getAppearanceImageUrl() {
        return appearanceImageUrl;
    }

    public void setAppearanceImageUrl(String appearanceImageUrl) {
        this.appearanceImageUrl = appearanceImageUrl;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCarDescription() {
        return carDescription;
    }

    public void setCarDescription(String carDescription) {
        this.carDescription = carDescription;
    }

}
