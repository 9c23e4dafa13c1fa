package cn.callalin.android.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** Feedback button of the recommendation page. */
class SoftwareFeedbackListener implements View.OnClickListener {
    private final Activity activity;

    SoftwareFeedbackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, FeedBack.class));
    }
}
