/*
 * Holds the reply to a road-camera ticket query, read from JSON by fastjson and marked
 * Serializable. It stores two flags, a list of RoadCameraTicket items, a next value and three
 * dialog strings, with no logic beyond getters and setters.
 */
package cn.callalin.calmetec.ticket.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class QueryRoadCameraTicketResult implements Serializable {
    @JSONField(name = "ticket_deal")
    private boolean ticketDeal;
    /**
     * Read from "wz_deal", so the Java name and the JSON key differ; renaming the field keeps the
     * mapping because the annotation holds the key.
     */
    @JSONField(name = "wz_deal")
    private boolean weizhangDeal;
    private List<RoadCameraTicket> itemList;
    private String next;
    private String dialogContent;
    private String dialogBtnLeft;
    private String dialogBtnRight;

    public boolean isWeizhangDeal() {
        return weizhangDeal;
    }

    public void setWeizhangDeal(boolean weizhangDeal) {
        this.weizhangDeal = weizhangDeal;
    }

    public boolean isTicketDeal() {
        return ticketDeal;
    }

    public void setTicketDeal(boolean ticketDeal) {
        this.ticketDeal = ticketDeal;
    }

    public List<RoadCameraTicket> getItemList() {
        return itemList;
    }

    public void setItemList(List<RoadCameraTicket> itemList) {
        this.itemList = itemList;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getDialogContent() {
        return dialogContent;
    }

    public void setDialogContent(String dialogContent) {
        this.dialogContent = dialogContent;
    }

    public String getDialogBtnLeft() {
        return dialogBtnLeft;
    }

    public void setDialogBtnLeft(String dialogBtnLeft) {
        this.dialogBtnLeft = dialogBtnLeft;
    }

    public String getDialogBtnRight() {
        return dialogBtnRight;
    }

    public void setDialogBtnRight(String dialogBtnRight) {
        this.dialogBtnRight = dialogBtnRight;
    }
}
