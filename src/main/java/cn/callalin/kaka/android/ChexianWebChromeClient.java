package cn.callalin.kaka.android;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Loading progress of the remote insurance page, shown in the screen's title bar. */
final class ChexianWebChromeClient extends WebChromeClient {

    private final Chexian chexian;
    private final WebView defaultWebView;
    private final WebView webView;

    ChexianWebChromeClient(Chexian chexian, WebView defaultWebView, WebView webView) {
        this.chexian = chexian;
        this.defaultWebView = defaultWebView;
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        chexian.setProgress(newProgress * 100);
    }
}
