/*
 * Stores one road-camera ticket item as plain fields with getters and setters. It is Serializable,
 * so the whole object can be written out with Java serialization, and the FileInfo and InputInfo
 * elements must then be serializable too when the lists are filled. Amounts are kept as strings,
 * so sums need parsing first: with fine "200" and lateFee "50", the + operator gives "20050", not
 * 250.
 */
package cn.callalin.calmetec.ticket.model;

import java.io.Serializable;
import java.util.List;

public class RoadCameraTicket implements Serializable {
        
    private String address;//违法地点
    private String agencyFee;//代办费
    /**
     * A plain boolean, so it is false unless set.
     */
    private boolean canOrder;
    private String carNo;//车牌号
    private String carType;//车辆类型
    private boolean fast;//是否快递
    private String fastFee;//快递费
    private List<FileInfo> files;
    private String fine;//罚款
    /**
     * An int that defaults to 0 when never set, so 0 cannot be told apart from a missing id.
     */
    private int id;//罚单id
    private String lateFee;//滞纳金
    /**
     * Typed Object, so it holds whatever value is assigned with no conversion; callers must check
     * its type before using it.
     */
    private Object note;
    private String ruleId;//规则id
    private String ruleText;
    /**
     * Also 0 if never set.
     */
    private int score;//扣分
    private String serviceFee;//服务费
    private String uniqueId;
    /**
     * Kept as the raw string; no date parsing happens here.
     */
    private String wzTime;//违法时间

    private List<InputInfo> infos;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAgencyFee() {
        return agencyFee;
    }

    public void setAgencyFee(String agencyFee) {
        this.agencyFee = agencyFee;
    }

    public boolean isCanOrder() {
        return canOrder;
    }

    public void setCanOrder(boolean canOrder) {
        this.canOrder = canOrder;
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

    public boolean isFast() {
        return fast;
    }

    public void setFast(boolean fast) {
        this.fast = fast;
    }

    public String getFastFee() {
        return fastFee;
    }

    public void setFastFee(String fastFee) {
        this.fastFee = fastFee;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object.
     */
    public List<FileInfo> getFiles() {
        return files;
    }

    public void setFiles(List<FileInfo> files) {
        this.files = files;
    }

    public String getFine() {
        return fine;
    }

    public void setFine(String fine) {
        this.fine = fine;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLateFee() {
        return lateFee;
    }

    public void setLateFee(String lateFee) {
        this.lateFee = lateFee;
    }

    public Object getNote() {
        return note;
    }

    public void setNote(Object note) {
        this.note = note;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getRuleText() {
        return ruleText;
    }

    public void setRuleText(String ruleText) {
        this.ruleText = ruleText;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getWzTime() {
        return wzTime;
    }

    public void setWzTime(String wzTime) {
        this.wzTime = wzTime;
    }

    /**
     * Like getFiles, this hands out the stored list itself.
     */
    public List<InputInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<InputInfo> infos) {
        this.infos = infos;
    }
}
