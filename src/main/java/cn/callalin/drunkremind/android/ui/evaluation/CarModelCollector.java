package cn.callalin.drunkremind.android.ui.evaluation;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The "新车型暂无估价" dialog's button: leaves the result screen.
 */
public class CarModelCollector implements DialogInterface.OnClickListener {
    private final Activity activity;

    public CarModelCollector(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
