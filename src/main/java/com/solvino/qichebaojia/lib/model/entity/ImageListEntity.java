package com.solvino.qichebaojia.lib.model.entity;

import java.io.Serializable;
import java.util.List;

/** One compared car's pictures of one kind (exterior, interior, seats or details). */
public class ImageListEntity implements Serializable {
    private long carId;
    private String carName;
    private List<String> imageList;

    public long getCarId() {
        return carId;
    }

    public void setCarId(long carId) {
        this.carId = carId;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }
}
