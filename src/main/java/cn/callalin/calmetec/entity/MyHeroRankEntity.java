package cn.callalin.calmetec.entity;

import java.io.Serializable;

/**
 * One of the user's cars on the hero (no violations) ranking: its place and days without a
 * violation.
 */
public class MyHeroRankEntity implements Serializable {
    private String carno;
    private String cityCode;
    private int days;
    private int rank;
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

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
