package cn.callalin.android.common.activity;

import android.app.Activity;
import android.view.View;

/** Back button of the recommendation page. */
class SoftwareBackListener implements View.OnClickListener {
    private final Activity activity;

    SoftwareBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
