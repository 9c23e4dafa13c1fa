package cn.callalin.calmetec.ticket.model;

import java.io.Serializable;
import cn.callalin.calmetec.weizhang.model.WeizhangRecordModel;

import java.util.List;

/**
 * 一辆车可代缴违章的汇总
 */
public class WzDealModel implements Serializable {

    private String carNo;
    private String carType;
    private String ein;
    private String vin;
    private int count;
    private int canDealCount;
    private int score;
    private int fine;
    private boolean canDeal;
    private List<WeizhangRecordModel> recordList;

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

    /** The engine number given, else the one saved for the car in its plate city. */
    public String getEin() {
        return ein != null ? ein : savedInput("ein");
    }

    public void setEin(String ein) {
        this.ein = ein;
    }

    /** The frame number given, else the one saved for the car in its plate city. */
    public String getVin() {
        return vin != null ? vin : savedInput("vin");
    }

    private String savedInput(String name) {
        return carNo == null ? null : app.carinfo.CarInfoLoader.getInstance().buildRequest(carNo, carType).getParams().get(name);
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCanDealCount() {
        return canDealCount;
    }

    public void setCanDealCount(int canDealCount) {
        this.canDealCount = canDealCount;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getFine() {
        return fine;
    }

    public void setFine(int fine) {
        this.fine = fine;
    }

    public boolean isCanDeal() {
        return canDeal;
    }

    public void setCanDeal(boolean canDeal) {
        this.canDeal = canDeal;
    }

    public List<WeizhangRecordModel> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<WeizhangRecordModel> recordList) {
        this.recordList = recordList;
    }
}
