package cn.callalin.android.common.activity;

import android.view.View;

import cn.callalin.android.common.utils.NetUtils;

/** The lookup failed: the retry button comes back. */
class LocateErrorRunnable implements Runnable {
    private final SelectCity activity;
    private final Exception error;

    LocateErrorRunnable(SelectCity activity, Exception error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public void run() {
        activity.progressBar.setVisibility(View.GONE);
        activity.retryButton.setVisibility(View.VISIBLE);
        NetUtils.toast(activity, "定位失败，请稍后重试");
    }
}
