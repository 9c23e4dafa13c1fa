package cn.callalin.calmetec.ticket.model;

import java.io.Serializable;

/**
 * 订单状态
 */
public class TicketOrderStatus implements Serializable {

    private int id;
    private int status;
    private String displayState;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDisplayState() {
        return displayState;
    }

    public void setDisplayState(String displayState) {
        this.displayState = displayState;
    }
}
