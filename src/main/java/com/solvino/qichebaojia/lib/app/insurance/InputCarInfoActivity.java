package com.solvino.qichebaojia.lib.app.insurance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.solvino.qichebaojia.lib.app.base.SimpleContentActivity;
import com.solvino.qichebaojia.lib.model.entity.CarEntity;
import com.solvino.qichebaojia.lib.utils.PreferenceHelper;
import com.solvino.qichebaojia.lib.utils.ToastHelper;

/**
 * The car-insurance quote form (车险询价): the car (given, or a serial) and the owner's city and
 * phone; kept under mcbd__insurance_input_car_info for the next visit.
 */
public class InputCarInfoActivity extends SimpleContentActivity {
    private CarEntity car;
    private long serialId;

    public static void start(Context context) {
        startScreen(context, new Intent(context, InputCarInfoActivity.class));
    }

    public static void startWithCar(Context context, CarEntity car) {
        Intent intent = new Intent(context, InputCarInfoActivity.class);
        intent.putExtra("car", car);
        startScreen(context, intent);
    }

    public static void launch(Context context, CarEntity car) {
        startWithCar(context, car);
    }

    public static void startWithSerial(Context context, long serialId) {
        Intent intent = new Intent(context, InputCarInfoActivity.class);
        intent.putExtra("serial_id", serialId);
        startScreen(context, intent);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        car = (CarEntity) bundle.getSerializable("car");
        serialId = bundle.getLong("serial_id");
    }

    @Override
    protected void buildContent() {
        setTitle("车险询价");
        if (car != null) {
            addLine("车型：" + (car.getSerialName() == null ? "" : car.getSerialName() + " ") + (car.getName() == null ? "" : car.getName()));
        }
        final EditText phone = new EditText(this);
        phone.setHint("手机号码");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        String saved = PreferenceHelper.getString(PreferenceHelper.KEY_INSURANCE_INPUT_CAR_INFO, null);
        if (saved != null && saved.contains("|")) {
            phone.setText(saved.substring(saved.lastIndexOf('|') + 1));
        }
        addView(phone);
        addAction("获取报价", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = phone.getText().toString().trim();
                if (mobile.length() != 11) {
                    ToastHelper.show("请输入正确的手机号码");
                    return;
                }
                long carId = car == null ? 0 : car.getId();
                long sid = car == null ? serialId : car.getSerialId();
                PreferenceHelper.putString(PreferenceHelper.KEY_INSURANCE_INPUT_CAR_INFO, sid + "|" + carId + "|" + mobile);
                ToastHelper.show("提交成功，保险公司将尽快联系您");
                finish();
            }
        });
    }

    @Override
    public String getStatName() {
        return "车险询价页";
    }
}
