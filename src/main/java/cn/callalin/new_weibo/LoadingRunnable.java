package cn.callalin.new_weibo;

import android.view.View;

/** While the authorize page loads the progress shows; once loaded the page shows. */
public class LoadingRunnable implements Runnable {

    private final WeiboActivity activity;
    private final boolean show;

    public LoadingRunnable(WeiboActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        if (show) {
            activity.progressDialog.setMessage("加载中，请稍候...");
            if (!activity.progressDialog.isShowing()) {
                activity.progressDialog.show();
            }
        } else {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            activity.webView.setVisibility(View.VISIBLE);
        }
    }
}
