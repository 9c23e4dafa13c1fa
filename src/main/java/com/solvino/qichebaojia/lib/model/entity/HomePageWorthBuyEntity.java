package com.solvino.qichebaojia.lib.model.entity;

import java.io.Serializable;

public class HomePageWorthBuyEntity implements Serializable {
    private long serialId;
    private String serialName;
    private String imageUrl;
    private long minPrice;
    private long decline;
    private String actionUrl;

    public long getSerialId() {
        return serialId;
    }

    public void setSerialId(long serialId) {
        this.serialId = serialId;
    }

    public String getSerialName() {
        return serialName;
    }

    public void setSerialName(String serialName) {
        this.serialName = serialName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(long minPrice) {
        this.minPrice = minPrice;
    }

    public long getDecline() {
        return decline;
    }

    public void setDecline(long decline) {
        this.decline = decline;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

}
