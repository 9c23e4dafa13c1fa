/*
 * Supplies display text, view bindings and order fields for a single ordinary ticket.
 * loadArguments reads the ticket, image URL and name from an Intent and folds the fast fee into
 * the ticket's stored total. Every other method then reads that shared state. loadArguments has to
 * succeed first, because the other methods dereference ticketInfo without a null check.
 */
package ticket.service;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.config.CalmetecConfigManager;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.calmetec.entity.OrderFastFeeConfig;
import cn.callalin.calmetec.ticket.model.OrderForm;
import cn.callalin.calmetec.ticket.model.TicketInfo;
import cn.callalin.calmetec.utils.CalmetecTextUtils;
import cn.callalin.calmetec.utils.ToastUtils;

import java.math.BigDecimal;

/**
 * 普通违章代办,单条信息
 */
public class CommonTicketInfoService implements TicketInfoService {
    private static final String TAG = "CommonTicketInfoService";
    private TicketInfo ticketInfo;
    private String ticketImageUrl;
    private String name;

    @Override
    public boolean loadArguments(Intent intent) {
        this.ticketInfo = (TicketInfo) intent.getSerializableExtra("key_extra_ticket_info");
        this.ticketImageUrl = intent.getStringExtra("key_extra_ticket_image_url");
        this.name = intent.getStringExtra("key_extra_ticket_name");
        // Only the ticket is required; the image URL and name may be absent and stay null.
        if (ticketInfo == null) {
            ToastUtils.showToast("罚单信息不存在，请重试");
            return false;
        }
        // 总费用加上快速办理服务费
        BigDecimal totalFeeBD = new BigDecimal(ticketInfo.getTotalFee())
                .add(new BigDecimal(ticketInfo.getFastFee()));
        // This changes the ticket object itself, so every later read of getTotalFee already
        // includes the fast fee. For example, a total of "100" and a fast fee of "20.5" are stored
        // as "120.50".
        ticketInfo.setTotalFee(totalFeeBD.setScale(2, BigDecimal.ROUND_UP).toPlainString());
        return true;
    }

    @Override
    public void fillOrderForm(OrderForm orderForm) {
        orderForm.setId(ticketInfo.getId());
        orderForm.setImg(ticketImageUrl);
    }

    @Override
    public String getCarNo() {
        return ticketInfo.getCarNo();
    }

    @Override
    public String getSummaryTitle() {
        return "文书编号：" + ticketInfo.getNo();
    }

    @Override
    public String getPhone() {
        return ticketInfo.getPhone();
    }

    @Override
    public String getFineText() {
        return "¥ " + CalmetecTextUtils.trimTrailingZeros(ticketInfo.getFine());
    }

    @Override
    public String getServiceFeeText() {
        return "¥ " + CalmetecTextUtils.trimTrailingZeros(ticketInfo.getServiceFee());
    }

    @Override
    public String getFastFeeText() {
        return "¥ " + CalmetecTextUtils.trimTrailingZeros(ticketInfo.getFastFee());
    }

    @Override
    public String getTotalFeeText(boolean useCoupon, String couponNo) {
        try {
            // Starts from the stored total, which already contains the fast fee.
            BigDecimal totalFeeBD = new BigDecimal(ticketInfo.getTotalFee());
            if (!useCoupon) {
                // When useCoupon is false, the fast fee is taken back out. For example, 120.50 -
                // 20.5 = 100.00.
                totalFeeBD = totalFeeBD.subtract(new BigDecimal(ticketInfo.getFastFee()));
            }
            // couponNo is parsed as an amount and subtracted. Continuing the example, "10" gives
            // 90.00. A null or non-numeric value throws, and the method returns "价格错误".
            totalFeeBD = totalFeeBD.subtract(new BigDecimal(couponNo));
            totalFeeBD = totalFeeBD.setScale(2, BigDecimal.ROUND_UP);
            return "共计 ¥ " + CalmetecTextUtils.trimTrailingZeros(totalFeeBD.toPlainString());
        } catch (Exception e) {
            LogUtils.w(TAG, "exception = " + e);
        }
        return "价格错误";
    }

    @Override
    public String getHandlingNotice() {
        // Text from the remote config's ticket field replaces the fixed default when it is
        // present.
        OrderFastFeeConfig config = CalmetecConfigManager.getInstance().getDealTimeDes();
        if (config != null && config.ticket != null) {
            return config.ticket;
        }
        return "1天办好，办理失败会立即退款";
    }

    @Override
    public String getAgreementText() {
        return "同意《罚款代缴服务须知》";
    }

    @Override
    public void bindName(View layoutName, EditText editName) {
        // The name row appears only when the Intent carried a non-empty name.
        if (StringUtils.isNotEmpty(name)) {
            layoutName.setVisibility(View.VISIBLE);
            editName.setText(name);
        } else {
            layoutName.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindLateFee(View layoutLateFee, TextView tvLateFee) {
        float lateFee = 0;
        try {
            // A null or non-numeric late fee throws here and leaves lateFee at 0, so the row is
            // hidden.
            lateFee = Float.parseFloat(ticketInfo.getLateFee());
        } catch (Exception e) {
            LogUtils.w(TAG, "parseFloat getLateFee=" + ticketInfo.getLateFee() + " exception=" + e);
        }

        if (lateFee > 0) {
            layoutLateFee.setVisibility(View.VISIBLE);
            tvLateFee.setText(String.format("¥ %s", CalmetecTextUtils.trimTrailingZeros(ticketInfo.getLateFee())));
        } else {
            layoutLateFee.setVisibility(View.GONE);
        }
    }

    @Override
    public void setViewsVisible(View layoutSplit, View layoutDetail) {
        // Both sections are shown for the single-ticket case.
        layoutSplit.setVisibility(View.VISIBLE);
        layoutDetail.setVisibility(View.VISIBLE);
    }

}
