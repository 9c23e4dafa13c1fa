package cn.callalin.mishu.android;

import android.widget.Toast;

/** A message of the car editor, as a toast. */
final class ShowMessageTask implements Runnable {

    private final EditCar activity;
    private final String message;

    ShowMessageTask(EditCar activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
