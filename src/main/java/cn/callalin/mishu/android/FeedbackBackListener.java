package cn.callalin.mishu.android;

import android.view.View;

/** Back of the feedback form (the draft is kept). */
final class FeedbackBackListener implements View.OnClickListener {

    private final FeedBack activity;

    FeedbackBackListener(FeedBack activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
