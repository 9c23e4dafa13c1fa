package com.solvino.qichebaojia.lib.model.entity;

import java.io.Serializable;

public class CarPromotionEntity implements Serializable {
    private CarEntity car;
    private int dealerCount;
    private long decline;
    private long minSolbeNix;

    public CarEntity getCar() {
        return car;
    }

    public void setCar(CarEntity car) {
        this.car = car;
    }

    public int getDealerCount() {
        return dealerCount;
    }

    public void setDealerCount(int dealerCount) {
        this.dealerCount = dealerCount;
    }

    public long getDecline() {
        return decline;
    }

    public void setDecline(long decline) {
        this.decline = decline;
    }

    public long getMinSolbeNix() {
        return minSolbeNix;
    }

    public void setMinSolbeNix(long minSolbeNix) {
        this.minSolbeNix = minSolbeNix;
    }

}
