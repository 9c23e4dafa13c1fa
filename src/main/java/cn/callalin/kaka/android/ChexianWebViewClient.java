package cn.callalin.kaka.android;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The remote insurance page: it replaces the bundled page once it has loaded; when it fails the
 * bundled page stays.
 */
final class ChexianWebViewClient extends WebViewClient {

    private final Chexian chexian;
    private final WebView defaultWebView;
    private final WebView webView;
    private boolean failed;

    ChexianWebViewClient(Chexian chexian, WebView defaultWebView, WebView webView) {
        this.chexian = chexian;
        this.defaultWebView = defaultWebView;
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!failed && chexian.onLineInsurance) {
            defaultWebView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        failed = true;
        if (chexian.onLineInsurance) {
            webView.setVisibility(View.GONE);
            defaultWebView.setVisibility(View.VISIBLE);
        }
    }
}
