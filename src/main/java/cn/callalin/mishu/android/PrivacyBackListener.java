package cn.callalin.mishu.android;

import android.view.View;

/** Back of the privacy text. */
final class PrivacyBackListener implements View.OnClickListener {

    private final Privacy activity;

    PrivacyBackListener(Privacy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
