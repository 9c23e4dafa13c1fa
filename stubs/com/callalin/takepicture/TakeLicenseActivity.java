package com.callalin.takepicture;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * STAND-IN for the licence OCR SDK (com.callalin.takepicture), which no registry serves.
 * There is no recognition engine here: the page says so and returns RESULT_CANCELED, so callers
 * waiting for "KEY_LICENSE_DATA" (request code 4096) keep the manual form.
 */
public class TakeLicenseActivity extends Activity {

    public static final int REQUEST_CODE = 4096;

    public static void start(Activity activity) {
        activity.startActivityForResult(new android.content.Intent(activity, TakeLicenseActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("行驶证识别不可用，请手动输入车辆信息");
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
