package cn.callalin.kaka.android;

import android.os.Handler;

import cn.callalin.kaka.android.util.RestrictionHelper;

import android.view.View;

/** The top button of a violation: share a capture of the screen. */
final class QueryResultDetailTopButtonClickListener implements View.OnClickListener {

    private final QueryResultDetail activity;

    QueryResultDetailTopButtonClickListener(QueryResultDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RestrictionHelper.shareScreenCapture(new Handler(), activity);
    }
}
