package cn.callalin.calmetec.entity;

import java.io.Serializable;

/**
 * 下单页的办理时间说明：wz 违章代缴，ticket 罚单缴纳，ticketFast 罚单加急
 */
public class OrderFastFeeConfig implements Serializable {

    public String wz;
    public String ticket;
    public String ticketFast;
}
