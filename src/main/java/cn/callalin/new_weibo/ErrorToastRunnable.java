package cn.callalin.new_weibo;

import android.widget.Toast;

/** A message of the share screen, as a toast. */
public class ErrorToastRunnable implements Runnable {

    private final WeiboActivity activity;
    private final String message;

    public ErrorToastRunnable(WeiboActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
