package cn.callalin.sdk.weizhang.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A city's violation-query configuration: the car-number prefix, a tip and the inputs. */
public class CityConfig implements Serializable {

    private String cityName;
    private String carNumberPrefix;
    private String tip;
    private List<CityParam> paramList = new ArrayList<CityParam>();

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCarNumberPrefix() {
        return carNumberPrefix;
    }

    public void setCarNumberPrefix(String carNumberPrefix) {
        this.carNumberPrefix = carNumberPrefix;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public List<CityParam> getParamList() {
        return paramList;
    }
}
