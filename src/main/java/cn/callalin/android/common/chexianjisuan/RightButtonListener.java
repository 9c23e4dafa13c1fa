package cn.callalin.android.common.chexianjisuan;

import android.view.View;

/** Right title-bar button: plays the click and shares. */
class RightButtonListener implements View.OnClickListener {
    private final BaseActivity activity;

    RightButtonListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playSoundAndShare();
    }
}
