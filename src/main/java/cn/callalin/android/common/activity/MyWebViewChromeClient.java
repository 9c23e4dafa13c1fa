package cn.callalin.android.common.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the load progress and, when allowed, the page title. */
class MyWebViewChromeClient extends WebChromeClient {
    private final MyWebView activity;

    MyWebViewChromeClient(MyWebView activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (activity.showTitle && title != null && title.length() > 0) {
            activity.titleView.setText(title);
        }
    }
}
