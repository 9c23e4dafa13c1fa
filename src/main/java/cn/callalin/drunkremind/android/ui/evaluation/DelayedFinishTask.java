package cn.callalin.drunkremind.android.ui.evaluation;

import android.app.Activity;

/**
 * Closes the screen (posted after a delay when its arguments are bad).
 */
public class DelayedFinishTask implements Runnable {
    private final Activity activity;

    public DelayedFinishTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
