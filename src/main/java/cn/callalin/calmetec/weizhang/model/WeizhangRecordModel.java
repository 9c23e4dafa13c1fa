package cn.callalin.calmetec.weizhang.model;

import cn.callalin.sdk.weizhang.data.WeizhangInfo;

/**
 * 一条违章记录：SDK 的 {@link WeizhangInfo} 加上所属车辆与能否代缴；地点即 place，罚款即 punish
 */
public class WeizhangRecordModel extends WeizhangInfo {

    private String carNo;
    private String carType;
    private String cityCode;
    private boolean wzDeal;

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

    public String getAddress() {
        return getPlace();
    }

    public void setAddress(String address) {
        setPlace(address);
    }

    public int getFine() {
        return getPunish();
    }

    public void setFine(int fine) {
        setPunish(fine);
    }

    public boolean isWzDeal() {
        return wzDeal;
    }

    public void setWzDeal(boolean wzDeal) {
        this.wzDeal = wzDeal;
    }
}
