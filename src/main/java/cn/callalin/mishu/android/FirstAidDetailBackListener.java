package cn.callalin.mishu.android;

import android.view.View;

/** Back of the first-aid guide. */
final class FirstAidDetailBackListener implements View.OnClickListener {

    private final FirstAidDetail activity;

    FirstAidDetailBackListener(FirstAidDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
