package cn.callalin.android.common.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the load progress (after the configured delay) and the page title. */
class HTML5ChromeClient extends WebChromeClient {
    private final HTML5WebView activity;
    private long firstProgressAt;

    HTML5ChromeClient(HTML5WebView activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (activity.progress == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (firstProgressAt == 0) {
            firstProgressAt = now;
        }
        activity.progress.setProgress(newProgress);
        boolean visible = activity.showProgress && newProgress < 100 && now - firstProgressAt >= activity.progressDelay;
        activity.progress.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (newProgress >= 100) {
            firstProgressAt = 0;
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (activity.changeTitle && title != null) {
            activity.titleView.setText(title);
        }
    }
}
