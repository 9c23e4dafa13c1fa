package cn.callalin.mishu.android;

import android.view.View;

/** Back of the first-aid menu. */
final class FirstAidBackListener implements View.OnClickListener {

    private final FirstAid activity;

    FirstAidBackListener(FirstAid activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
