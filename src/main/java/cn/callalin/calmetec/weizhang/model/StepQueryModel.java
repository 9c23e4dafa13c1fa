package cn.callalin.calmetec.weizhang.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 一次违章查询的输入：车牌、号牌类型、查询城市及该城市规则要求的输入（name -> value，如 ein、vin）
 */
public class StepQueryModel implements Serializable {

    private String carNo;
    private String carType;
    private String cityCode;
    private Map<String, String> params;

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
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

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
