package cn.callalin.calmetec.entity;

import java.io.Serializable;

/**
 * 无违章天数排行
 */
public class HeroRankEntity implements Serializable {

    private String carno;
    private String cityCode;
    private int days;
    private String token;

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
