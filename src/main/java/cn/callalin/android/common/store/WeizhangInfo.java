package cn.callalin.android.common.store;

import java.io.Serializable;

/**
 * One traffic violation from a query: when and where, what for, the fine (yuan) and the points.
 */
public class WeizhangInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String time;
    private String place;
    private String reason;
    private int punish;
    private int score;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getPunish() {
        return punish;
    }

    public void setPunish(int punish) {
        this.punish = punish;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
