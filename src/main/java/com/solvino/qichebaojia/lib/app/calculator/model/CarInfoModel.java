package com.solvino.qichebaojia.lib.app.calculator.model;

import java.io.Serializable;

/**
 * The car the calculator works on: model (car type) id and name, serial, year and the price in
 * yuan the user may edit.
 */
public class CarInfoModel implements Serializable {
    private long carTypeId;
    private String carTypeName;
    private long serialId;
    private String serialName;
    private String year;
    private long totalPrice;

    public long getCarTypeId() {
        return carTypeId;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public long getSerialId() {
        return serialId;
    }

    public String getSerialName() {
        return serialName;
    }

    public String getYear() {
        return year;
    }

    public long getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(long totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Builder; the callers use the short (name, id, year), car (carName, carId, carYear) and
     * setter (setCarName, …) spellings alike.
     */
    public static class Builder {
        private final CarInfoModel model = new CarInfoModel();

        public Builder name(String name) {
            model.carTypeName = name;
            return this;
        }

        public Builder setName(String name) {
            return name(name);
        }

        public Builder carName(String name) {
            return name(name);
        }

        public Builder setCarName(String name) {
            return name(name);
        }

        public Builder id(long id) {
            model.carTypeId = id;
            return this;
        }

        public Builder carId(long id) {
            return id(id);
        }

        public Builder setId(long id) {
            return id(id);
        }

        public Builder setCarId(long id) {
            return id(id);
        }

        public Builder serialName(String serialName) {
            model.serialName = serialName;
            return this;
        }

        public Builder setSerialName(String serialName) {
            return serialName(serialName);
        }

        public Builder serialId(long serialId) {
            model.serialId = serialId;
            return this;
        }

        public Builder setSerialId(long serialId) {
            return serialId(serialId);
        }

        public Builder year(String year) {
            model.year = year;
            return this;
        }

        public Builder setYear(String year) {
            return year(year);
        }

        public Builder carYear(String year) {
            return year(year);
        }

        public Builder setCarYear(String year) {
            return year(year);
        }

        public Builder price(long price) {
            model.totalPrice = price;
            return this;
        }

        public Builder setPrice(long price) {
            return price(price);
        }

        public CarInfoModel build() {
            return model;
        }
    }
}
