package com.solvino.qichebaojia.lib.model.entity;

import java.io.Serializable;
import java.util.List;

/** One group of the new-energy list: a brand (with its index letter) and its serials. */
public class NewEnergySeriesGroup implements Serializable {
    private long brandId;
    private String brandName;
    private String brandLogo;
    private String firstLetter;
    private List<SerialEntity> serialList;

    public long getBrandId() {
        return brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public List<SerialEntity> getSerialList() {
        return serialList;
    }

    public void setSerialList(List<SerialEntity> serialList) {
        this.serialList = serialList;
    }
}
