package cn.callalin.mishu.android;

import android.view.View;

/** "提交" of the feedback form. */
final class FeedbackSubmitListener implements View.OnClickListener {

    private final FeedBack activity;

    FeedbackSubmitListener(FeedBack activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FeedBack.submit(activity);
    }
}
