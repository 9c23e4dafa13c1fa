package cn.callalin.calmetec.entity;

import java.io.Serializable;

/**
 * One of the user's cars on the killer (most violations) ranking: its place, violations, fine and
 * points.
 */
public class MyKillerRankEntity implements Serializable {
    private String carno;
    private String cityCode;
    private int weizhangCount;
    private int fine;
    private int score;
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

    public int getWeizhangCount() {
        return weizhangCount;
    }

    public void setWeizhangCount(int weizhangCount) {
        this.weizhangCount = weizhangCount;
    }

    public int getFine() {
        return fine;
    }

    public void setFine(int fine) {
        this.fine = fine;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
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
