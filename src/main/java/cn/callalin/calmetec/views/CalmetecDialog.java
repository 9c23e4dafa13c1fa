package cn.callalin.calmetec.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.callalin.calmetec.addcar.AddCarActivity;
import cn.callalin.xiaomi.android.wz.R;

/**
 * Guide shown on the home screen to a user without a car: add one to query its violations.
 */
public class CalmetecDialog extends Dialog {

    public CalmetecDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.calmetec__dialog_add_car_guide);
        findViewById(R.id.calmetec__add_car_guide_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCarActivity.start(getContext());
                dismiss();
            }
        });
        findViewById(R.id.calmetec__add_car_guide_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
