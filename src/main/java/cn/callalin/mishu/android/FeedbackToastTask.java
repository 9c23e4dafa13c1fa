package cn.callalin.mishu.android;

import android.widget.Toast;

/** A feedback message, as a toast. */
final class FeedbackToastTask implements Runnable {

    private final FeedBack activity;
    private final String message;

    FeedbackToastTask(FeedBack activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
