package cn.callalin.sdk.weizhang.data;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 查询违章所需的车辆信息：车牌、号牌类型、查询城市及城市规则要求的其它字段（ein、vin、owner 等）。
 */
public class CarData implements Serializable {

    private String carNumber;
    private String carType;
    private String cityCode;
    private final Map<String, String> params = new LinkedHashMap<>();

    public CarData() {
    }

    public CarData(String carNumber, String carType, String cityCode) {
        this.carNumber = carNumber;
        this.carType = carType;
        this.cityCode = cityCode;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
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

    public Map<String, String> getParams() {
        return params;
    }

    public void putParam(String name, String value) {
        params.put(name, value);
    }

    public String getParam(String name) {
        return params.get(name);
    }
}
