package cn.callalin.mishu.android;

import android.widget.Toast;

/** The feedback was sent: thank the user, clear the draft and close. */
final class FeedbackDoneTask implements Runnable {

    private final FeedBack activity;

    FeedbackDoneTask(FeedBack activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "提交成功，谢谢您的反馈！", Toast.LENGTH_SHORT).show();
        activity.contentEdit.setText("");
        activity.finish();
    }
}
