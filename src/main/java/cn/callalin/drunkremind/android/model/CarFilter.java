package cn.callalin.drunkremind.android.model;

import java.io.Serializable;

public class CarFilter implements Serializable {
    private Integer carBrandId;
    private String carBrandName;
    private Integer carSerial;
    private String carSerialName;
    private Integer minPrice;
    private Integer maxPrice;

    public Integer getCarBrandId() {
        return carBrandId;
    }

    public void setCarBrandId(Integer carBrandId) {
        this.carBrandId = carBrandId;
    }

    public String getCarBrandName() {
        return carBrandName;
    }

    public void setCarBrandName(String carBrandName) {
        this.carBrandName = carBrandName;
    }

    public Integer getCarSerial() {
        return carSerial;
    }

    public void setCarSerial(Integer carSerial) {
        this.carSerial = carSerial;
    }

    public String getCarSerialName() {
        return carSerialName;
    }

    public void setCarSerialName(String carSerialName) {
        this.carSerialName = carSerialName;
    }

    public Integer getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(Integer minPrice) {
        this.minPrice = minPrice;
    }

    public Integer getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(Integer maxPrice) {
        this.maxPrice = maxPrice;
    }

}
