package cn.callalin.android.common.activity;

import android.view.View;

/** Cancel button of the feedback form. */
class FeedBackCancelListener implements View.OnClickListener {
    private final FeedBack activity;

    FeedBackCancelListener(FeedBack activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
