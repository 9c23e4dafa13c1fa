package com.solvino.qichebaojia.lib.model.entity;

import java.io.Serializable;

public class SerialEntity implements Serializable {
    private long id;
    private String name;
    private long brandId;
    private String brandName;
    private String logoUrl;
    private String imageUrl;
    private long minPrice;
    private long maxPrice;
    private String level;
    private String type;
    private String factoryName;
    private int infoIntegrity;
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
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

    public long getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(long maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public int getInfoIntegrity() {
        return infoIntegrity;
    }

    public void setInfoIntegrity(int infoIntegrity) {
        this.infoIntegrity = infoIntegrity;
    }

    private transient Object extraObject;
    public Object getExtraObject() {
        return extraObject;
    }
    public void setExtraObject(Object extraObject) {
        this.extraObject = extraObject;
    }
}
