package cn.callalin.calmetec.ticket.model;

import java.io.Serializable;

/**
 * 代缴下单结果：订单id与支付页地址
 */
public class RoadCameraTicketPayInfo implements Serializable {

    private int id;
    private String payUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
