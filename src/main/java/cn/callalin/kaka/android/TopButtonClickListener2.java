package cn.callalin.kaka.android;

import android.os.Handler;

import cn.callalin.kaka.android.util.RestrictionHelper;

import android.view.View;

/** The top button of a violation: share a capture of the screen. */
final class TopButtonClickListener2 implements View.OnClickListener {

    private final QueryResultDetail activity;

    TopButtonClickListener2(QueryResultDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RestrictionHelper.shareScreenCapture(new Handler(), activity);
    }
}
