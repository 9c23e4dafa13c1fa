package cn.callalin.kaka.android;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** The ad under a violation: shown once it has loaded. */
final class AdWebChromeClient extends WebChromeClient {

    private final QueryResultDetail activity;
    private final WebView webView;

    AdWebChromeClient(QueryResultDetail activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress == 100) {
            webView.setVisibility(android.view.View.VISIBLE);
        }
    }
}
