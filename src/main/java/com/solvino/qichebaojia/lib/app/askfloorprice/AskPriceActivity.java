package com.solvino.qichebaojia.lib.app.askfloorprice;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solvino.qichebaojia.lib.app.base.SimpleContentActivity;
import com.solvino.qichebaojia.lib.app.common.AreaContext;
import com.solvino.qichebaojia.lib.app.dna.sharepref.UserDnaInfoPrefs;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePageBase;
import com.solvino.qichebaojia.lib.model.entity.db.Order;
import com.solvino.qichebaojia.lib.order.OrderMainType;
import com.solvino.qichebaojia.lib.order.OrderManager;
import com.solvino.qichebaojia.lib.order.OrderType;
import com.solvino.qichebaojia.lib.utils.ToastHelper;

import java.util.Date;
import java.util.UUID;

import app.history.manager.HistoryManager;

/**
 * The ask-lowest-price form of a serial or model: name and phone make an Order (kept and synced),
 * then the result page asks for the purchase plan.
 */
public class AskPriceActivity extends SimpleContentActivity {
    private OrderType orderType;
    private EntrancePageBase entrancePage;
    private long serialId;
    private long carId;

    public static void start(Context context, OrderType orderType, EntrancePageBase entrancePage, long serialId) {
        launch(context, orderType, entrancePage, serialId, 0);
    }

    public static void launch(Context context, OrderType orderType, EntrancePageBase entrancePage, long serialId, long carId) {
        Intent intent = new Intent(context, AskPriceActivity.class);
        intent.putExtra("order_type", orderType);
        intent.putExtra("entrance_page_protocol", entrancePage);
        intent.putExtra("serial_id", serialId);
        intent.putExtra("car_id", carId);
        startScreen(context, intent);
    }

    @Override
    protected void readArguments(android.os.Bundle bundle) {
        orderType = (OrderType) bundle.getSerializable("order_type");
        entrancePage = (EntrancePageBase) bundle.getSerializable("entrance_page_protocol");
        serialId = bundle.getLong("serial_id");
        carId = bundle.getLong("car_id");
    }

    @Override
    protected boolean isBrandValid() {
        return orderType != null && serialId > 0;
    }

    @Override
    protected void buildContent() {
        setTitle("询底价");
        addLine("填写联系方式，经销商将尽快为您报出底价");
        final EditText nameInput = new EditText(this);
        nameInput.setHint("您的姓名");
        nameInput.setText(UserDnaInfoPrefs.from().getUserName());
        final EditText phoneInput = new EditText(this);
        phoneInput.setHint("手机号码");
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setText(UserDnaInfoPrefs.from().getMobile());
        addView(nameInput);
        addView(phoneInput);
        addAction("获取底价", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString().trim();
                String phone = phoneInput.getText().toString().trim();
                if (name.length() == 0 || phone.length() != 11) {
                    ToastHelper.show("请填写姓名和正确的手机号码");
                    return;
                }
                submit(name, phone);
            }
        });
    }

    private void submit(String name, String phone) {
        Order order = new Order();
        order.setOrderId(UUID.randomUUID().toString().replace("-", ""));
        order.setOrderType(orderType.getId());
        order.setOrderMainType(OrderMainType.INQUIRY.id);
        order.setSerialId((int) serialId);
        order.setCarId((int) carId);
        order.setName(name);
        order.setPhone(phone);
        order.setCityCode(AreaContext.getInstance().getCityCode());
        if (entrancePage != null) {
            order.setEntrancePage1(entrancePage.getId());
        }
        order.setClientCreatedTime(new Date());
        HistoryManager.getInstance().save(order);
        OrderManager.getInstance().syncOrders();
        UserDnaInfoPrefs.from().setUserName(name).setMobile(phone).save();
        AskPriceResultActivity.launch(this, null, "orderId=" + order.getOrderId() + "&serialId=" + serialId + "&carId=" + carId);
        finish();
    }

    @Override
    public String getStatName() {
        return "询价页";
    }
}
