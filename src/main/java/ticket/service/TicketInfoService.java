/*
 * Contract between the screen and each ticket type. loadArguments is called first, and getters and
 * binders then read the state it loaded.
 */
package ticket.service;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.callalin.calmetec.ticket.model.OrderForm;

public interface TicketInfoService {

    /**
     * Returns false, after showing a toast, when the Intent holds no ticket data.
     */
    boolean loadArguments(Intent intent);

    void fillOrderForm(OrderForm orderForm);

    String getCarNo();

    String getSummaryTitle();

    String getPhone();

    String getFineText();

    String getServiceFeeText();

    String getFastFeeText();

    /**
     * couponNo is parsed as an amount. Both implementations return "价格错误" when it cannot be
     * parsed.
     */
    String getTotalFeeText(boolean useCoupon, String couponNo);

    String getHandlingNotice();

    String getAgreementText();

    /**
     * 绑定车主姓名
     */
    void bindName(View layoutName, EditText editName);

    /**
     * 绑定滞纳金
     */
    void bindLateFee(View layoutLateFee, TextView tvLateFee);

    /**
     * 控制分隔栏和缴费明细的显示
     */
    void setViewsVisible(View layoutSplit, View layoutDetail);
}
