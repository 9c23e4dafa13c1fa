/*
 * Reads the pay type from an Intent and then only the pay info that matches that type. Getters
 * answer from whichever info was loaded and fall back to "" or -1. isPayable checks that the type
 * is 256 or 257 and that its info is present.
 */
package ticket.service;

import android.content.Intent;

import cn.callalin.calmetec.ticket.model.RoadCameraTicketPayInfo;
import cn.callalin.calmetec.ticket.model.TicketPayInfo;

/**
 * 缴费 activity 参数
 */
public class TicketPayArgs {
    /**
     * 区分普通罚单缴费(256)，还是道路摄像头罚单缴费(257)
     */
    private int payTicketType;
    private TicketPayInfo ticketPayInfo;
    private RoadCameraTicketPayInfo roadCameraPayInfo;

    public TicketPayArgs(Intent intent) {
        // A missing extra gives 0, so neither info is read and isPayable returns false.
        payTicketType = intent.getIntExtra("key_extra_pay_ticket_type", 0);
        if (payTicketType == 256) {
            ticketPayInfo = (TicketPayInfo) intent.getSerializableExtra("key_extra_ticket_pay_info");
        } else if (payTicketType == 257) {
            roadCameraPayInfo = (RoadCameraTicketPayInfo) intent.getSerializableExtra("key_extra_road_camera_ticket_pay_info");
        }
    }

    public boolean isPayable() {
        if (payTicketType != 256 && payTicketType != 257) {
            return false;
        }
        if (payTicketType == 256 && ticketPayInfo == null) {
            return false;
        }
        if (payTicketType == 257 && roadCameraPayInfo == null) {
            return false;
        }
        return true;
    }

    public String getPayUrl() {
        // The type and a non-null info are both checked, so a known type with missing info still
        // falls back to "".
        if (payTicketType == 256 && ticketPayInfo != null) {
            return ticketPayInfo.getPayUrl();
        } else if (payTicketType == 257 && roadCameraPayInfo != null) {
            return roadCameraPayInfo.getPayUrl();
        }
        return "";
    }

    public int getTicketId() {
        if (payTicketType == 256 && ticketPayInfo != null) {
            return ticketPayInfo.getId();
        } else if (payTicketType == 257 && roadCameraPayInfo != null) {
            return roadCameraPayInfo.getId();
        }
        // -1 marks that no matching pay info was loaded.
        return -1;
    }
}
