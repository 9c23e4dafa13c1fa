package cn.callalin.calmetec.weizhang.model;

import java.io.Serializable;

/**
 * 用户保存的驾驶证（姓名、身份证号、档案编号）及最近一次查询的分数和时间
 */
public class DrivingLicenseEntity implements Serializable {

    private String name;
    private String idCode;
    private String number;
    private String score;
    private long queryTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public long getQueryTime() {
        return queryTime;
    }

    public void setQueryTime(long queryTime) {
        this.queryTime = queryTime;
    }

    @Override
    public String toString() {
        return "DrivingLicenseEntity{name=" + name + ", number=" + number + ", score=" + score + "}";
    }
}
