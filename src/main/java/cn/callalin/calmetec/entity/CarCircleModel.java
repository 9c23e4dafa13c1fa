package cn.callalin.calmetec.entity;

import java.io.Serializable;

/**
 * 车辆的车友圈：按车辆的车系（无车系时按品牌）归入的圈子
 */
public class CarCircleModel implements Serializable {

    private String serialId;
    private String brandId;
    private String name;

    public CarCircleModel() {
    }

    public CarCircleModel(String serialId, String brandId, String name) {
        this.serialId = serialId;
        this.brandId = brandId;
        this.name = name;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
