package com.solvino.qichebaojia.lib.app.clue.loan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.solvino.qichebaojia.lib.app.base.SimpleContentActivity;
import com.solvino.qichebaojia.lib.app.common.AreaContext;
import com.solvino.qichebaojia.lib.app.dna.sharepref.UserDnaInfoPrefs;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePageBase;
import com.solvino.qichebaojia.lib.model.entity.db.Order;
import com.solvino.qichebaojia.lib.order.OrderMainType;
import com.solvino.qichebaojia.lib.order.OrderManager;
import com.solvino.qichebaojia.lib.utils.ToastHelper;

import java.util.Date;
import java.util.UUID;

import app.history.manager.HistoryManager;

/**
 * The car-loan application (贷款申请) for a model: name and phone make a loan Order, kept and
 * synced.
 */
public class LoanClueActivity extends SimpleContentActivity {
    private long serialId;
    private long carId;
    private EntrancePageBase entrancePage;

    public static void launch(Context context, long serialId, long carId, EntrancePageBase entrancePage) {
        Intent intent = new Intent(context, LoanClueActivity.class);
        intent.putExtra("serial_id", serialId);
        intent.putExtra("car_id", carId);
        intent.putExtra("entrance_page_protocol", entrancePage);
        startScreen(context, intent);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        serialId = bundle.getLong("serial_id");
        carId = bundle.getLong("car_id");
        entrancePage = (EntrancePageBase) bundle.getSerializable("entrance_page_protocol");
    }

    @Override
    protected void buildContent() {
        setTitle("申请贷款");
        addLine("填写联系方式，金融机构将为您定制贷款方案");
        final EditText name = new EditText(this);
        name.setHint("您的姓名");
        name.setText(UserDnaInfoPrefs.from().getUserName());
        final EditText phone = new EditText(this);
        phone.setHint("手机号码");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        phone.setText(UserDnaInfoPrefs.from().getMobile());
        addView(name);
        addView(phone);
        addAction("提交申请", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = name.getText().toString().trim();
                String mobile = phone.getText().toString().trim();
                if (userName.length() == 0 || mobile.length() != 11) {
                    ToastHelper.show("请填写姓名和正确的手机号码");
                    return;
                }
                Order order = new Order();
                order.setOrderId(UUID.randomUUID().toString().replace("-", ""));
                order.setOrderMainType(OrderMainType.LOAN.id);
                order.setSerialId((int) serialId);
                order.setCarId((int) carId);
                order.setName(userName);
                order.setPhone(mobile);
                order.setCityCode(AreaContext.getInstance().getCityCode());
                if (entrancePage != null) {
                    order.setEntrancePage2(entrancePage.getId());
                }
                order.setClientCreatedTime(new Date());
                HistoryManager.getInstance().save(order);
                OrderManager.getInstance().syncOrders();
                UserDnaInfoPrefs.from().setUserName(userName).setMobile(mobile).save();
                ToastHelper.show("提交成功");
                finish();
            }
        });
    }

    @Override
    public String getStatName() {
        return "贷款申请页";
    }
}
