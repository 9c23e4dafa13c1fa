/*
 * Holds the result of one violation query for the UI: records, toast text and color, car and city
 * data, flags and city rules. Only setRules sets the ein and vin error flags, because they have no
 * setters. It derives them from the names of the rule lines. deepCopy writes the object out with
 * Java serialization and reads it back, so the copy shares no objects with the original.
 */
package cn.callalin.calmetec.weizhang.model;

import cn.callalin.android.ui.framework.mvp.BaseModel;
import cn.callalin.sdk.weizhang.cityrule.CityRuleLine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeiZhangQueryModel implements BaseModel, Serializable {
    private List<WeizhangRecordModel> recordList;

    private String toastText;// 吐司文案
    private String toastColor;

    private String cityCode;
    private String carNo;
    private String carType;
    private Date updateTime;
    private int dialogType;
    private int uiType;
    /**
     * Only setRules sets this. It only ever changes from false to true, so a later call without an
     * "ein" line leaves an earlier true in place.
     */
    private boolean isEinError;
    private boolean isVinError;
    private int wzCount;
    private ArrayList<CityRuleLine> rules;
    private String url122;
    private boolean isFinalStep;

    private String queryUuid;

    private String queryStatus;

    // 接口是否调用成功
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<WeizhangRecordModel> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<WeizhangRecordModel> recordList) {
        this.recordList = recordList;
    }

    public String getToastText() {
        return toastText;
    }

    public void setToastText(String toastText) {
        this.toastText = toastText;
    }

    public String getToastColor() {
        return toastColor;
    }

    public void setToastColor(String toastColor) {
        this.toastColor = toastColor;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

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

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public int getDialogType() {
        return dialogType;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    public int getWzCount() {
        return wzCount;
    }

    public void setWzCount(int wzCount) {
        this.wzCount = wzCount;
    }

    public ArrayList<CityRuleLine> getRules() {
        return rules;
    }

    /**
     * A null list stores null and leaves both flags unchanged. Each line sets at most one flag.
     * For example, names "vin" and "x" set only isVinError.
     */
    public void setRules(ArrayList<CityRuleLine> rules) {
        this.rules = rules;
        if (rules != null) {
            for (CityRuleLine line : rules) {
                // The literal is on the left, so a line whose name is null matches neither branch.
                if ("ein".equals(line.getName())) {
                    isEinError = true;
                } else if ("vin".equals(line.getName())) {
                    isVinError = true;
                }
            }
        }
    }

    public String getUrl122() {
        return url122;
    }

    public void setUrl122(String url122) {
        this.url122 = url122;
    }

    public boolean isFinalStep() {
        return isFinalStep;
    }

    public void setFinalStep(boolean isFinalStep) {
        this.isFinalStep = isFinalStep;
    }

    public String getQueryStatus() {
        return queryStatus;
    }

    public void setQueryStatus(String queryStatus) {
        this.queryStatus = queryStatus;
    }

    public boolean isEinError() {
        return isEinError;
    }

    public boolean isVinError() {
        return isVinError;
    }

    /**
     * @Description : 进行深克隆
     */
    public WeiZhangQueryModel deepCopy() throws IOException, ClassNotFoundException {
        // 将对象写到流里
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        // Every object reachable from this model must be Serializable; otherwise writeObject
        // throws NotSerializableException, an IOException. The fields include List, Date and
        // ArrayList of rules.
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(this);

        // 从流里读出来
        ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
        // The bytes hold only the graph written above, so the read returns a new model. Objects
        // shared inside the original stay shared inside the copy.
        ObjectInputStream oi = new ObjectInputStream(bi);
        return (WeiZhangQueryModel) (oi.readObject());
    }

    public String getQueryUuid() {
        return queryUuid;
    }

    public void setQueryUuid(String queryUuid) {
        this.queryUuid = queryUuid;
    }
}
