package cn.callalin.android.common.activity;

import android.view.View;

/** The privacy page's button closes it. */
class PrivacyAgreeListener implements View.OnClickListener {
    private final Privacy activity;

    PrivacyAgreeListener(Privacy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
