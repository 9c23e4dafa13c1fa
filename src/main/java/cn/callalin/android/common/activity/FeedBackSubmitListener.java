package cn.callalin.android.common.activity;

import android.view.View;

/** Submit button of the feedback form. */
class FeedBackSubmitListener implements View.OnClickListener {
    private final FeedBack activity;

    FeedBackSubmitListener(FeedBack activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
