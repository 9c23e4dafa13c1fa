package cn.callalin.kaka.android;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** The ad shown when the query failed. Keeps the page's title as the view's description while it loads. */
final class ErrorViewWebChromeClient extends WebChromeClient {

    private final WeizhangList list;
    private final WebView webView;

    ErrorViewWebChromeClient(WeizhangList list, WebView webView) {
        this.list = list;
        this.webView = webView;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        view.setContentDescription(title);
    }
}
