package cn.callalin.calmetec.entity;

import java.io.Serializable;

/**
 * 车辆的一个查询城市
 */
public class VehicleCityEntity implements Serializable {

    private String carno;
    private String carType;
    private String cityCode;
    private String cityName;

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
