package cn.callalin.android.common.chexianjisuan;

import android.view.View;

/** Left title-bar button: leaves the screen the way the back key does. */
class LeftButtonListener implements View.OnClickListener {
    private final BaseActivity activity;

    LeftButtonListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitActivity();
    }
}
