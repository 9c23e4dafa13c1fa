package cn.callalin.calmetec.entity;

import java.io.Serializable;

/**
 * 车险计算的车辆与车主信息
 */
public class CheXianJiSuanCar implements Serializable {

    private String carno;
    private int year;
    private float price;
    private String carUserName;
    private String phoneNum;
    private String queryInsuranceName;

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getCarUserName() {
        return carUserName;
    }

    public void setCarUserName(String carUserName) {
        this.carUserName = carUserName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getQueryInsuranceName() {
        return queryInsuranceName;
    }

    public void setQueryInsuranceName(String queryInsuranceName) {
        this.queryInsuranceName = queryInsuranceName;
    }
}
