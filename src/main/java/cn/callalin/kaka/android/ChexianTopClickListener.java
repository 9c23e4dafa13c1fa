package cn.callalin.kaka.android;

import cn.callalin.kaka.android.util.RestrictionHelper;

import android.view.View;

/** The insurance top button: share a capture of the screen. */
final class ChexianTopClickListener implements View.OnClickListener {

    private final Chexian activity;

    ChexianTopClickListener(Chexian activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RestrictionHelper.shareScreenCapture(activity.handler, activity);
    }
}
