package cn.callalin.new_weibo;

import android.widget.Toast;

/** The share was posted. */
public class FinishRunnable implements Runnable {

    private final WeiboActivity activity;

    public FinishRunnable(WeiboActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity.getApplicationContext(), "分享成功！", Toast.LENGTH_SHORT).show();
    }
}
