/*
 * Holds one pay order as plain fields with getters and setters, plus a toString that prints every
 * field. It is the object startForTicket puts into the Intent. Amounts are strings, times are
 * longs and files is a single String.
 */
package cn.callalin.calmetec.ticket.model;

import java.io.Serializable;

/**
 * @desc 缴费订单信息
 */

public class TicketPayInfo implements Serializable {

    /**
     * The amount fields here (agencyFee, allFee, fastFee, payFee) are strings, so any total must
     * be parsed first; nothing in this class checks that allFee matches the parts.
     */
    private String agencyFee;//代办费
    private String allFee;//总费用
    private String carNo;//车牌号
    /**
     * createTime and updateTime are longs that default to 0 when unset; this class does not fix
     * their unit.
     */
    private long createTime;//创建时间
    private String displayState;//显示状态
    private boolean fast;//是否快递
    private String fastFee;//快递费
    /**
     * A single String here, while RoadCameraTicket keeps files as a list.
     */
    private String files;
    /**
     * Defaults to 0 when unset, as does state.
     */
    private int id;//订单id
    private String callalinId;//用户id
    private String orderNo;//订单号
    /**
     * False until set.
     */
    private boolean pay;//是否支付
    private String payFee;//支付金额
    private String payType;//支付类型
    private String phone;//手机号
    /**
     * A number, while displayState is separate text; this class does not tie one to the other.
     */
    private int state;//订单状态
    private String ticketNo;//票据id
    private long updateTime;//更新时间
    /**
     * Stored as given; no URL check happens here.
     */
    private String payUrl;//支付url

    public String getAgencyFee() {
        return agencyFee;
    }

    public void setAgencyFee(String agencyFee) {
        this.agencyFee = agencyFee;
    }

    public String getAllFee() {
        return allFee;
    }

    public void setAllFee(String allFee) {
        this.allFee = allFee;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDisplayState() {
        return displayState;
    }

    public void setDisplayState(String displayState) {
        this.displayState = displayState;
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

    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCallalinId() {
        return callalinId;
    }

    public void setCallalinId(String callalinId) {
        this.callalinId = callalinId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public boolean isPay() {
        return pay;
    }

    public void setPay(boolean pay) {
        this.pay = pay;
    }

    public String getPayFee() {
        return payFee;
    }

    public void setPayFee(String payFee) {
        this.payFee = payFee;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    /**
     * Strings print inside single quotes, while numbers and booleans print bare; a null string
     * shows as 'null', so an unset phone gives phone='null' and an empty one gives phone=''.
     */
    @Override
    public String toString() {
        // Prints every field, including phone, callalinId and payUrl, so anything that logs this
        // object writes them out.
        return "TicketPayInfo{" +
                "agencyFee='" + agencyFee + '\'' +
                ", allFee='" + allFee + '\'' +
                ", carNo='" + carNo + '\'' +
                ", createTime=" + createTime +
                ", displayState='" + displayState + '\'' +
                ", fast=" + fast +
                ", fastFee='" + fastFee + '\'' +
                ", files='" + files + '\'' +
                ", id=" + id +
                ", callalinId='" + callalinId + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", pay=" + pay +
                ", payFee='" + payFee + '\'' +
                ", payType='" + payType + '\'' +
                ", phone='" + phone + '\'' +
                ", state=" + state +
                ", ticketNo='" + ticketNo + '\'' +
                ", updateTime=" + updateTime +
                ", payUrl='" + payUrl + '\'' +
                '}';
    }
}
