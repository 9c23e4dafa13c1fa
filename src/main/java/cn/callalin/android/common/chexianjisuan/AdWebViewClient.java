package cn.callalin.android.common.chexianjisuan;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The ad page replaces the local default page once it has loaded; if it fails the default page
 * stays.
 */
class AdWebViewClient extends WebViewClient {
    private final CheXianJiSuanStep1 activity;
    private final WebView defaultWebView;
    private final WebView adWebView;
    private boolean failed;

    AdWebViewClient(CheXianJiSuanStep1 activity, WebView defaultWebView, WebView adWebView) {
        this.activity = activity;
        this.defaultWebView = defaultWebView;
        this.adWebView = adWebView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return DefaultPageWebViewClient.openOutside(activity, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        failed = true;
        adWebView.setVisibility(View.GONE);
        defaultWebView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!failed) {
            adWebView.setVisibility(View.VISIBLE);
            defaultWebView.setVisibility(View.GONE);
        }
    }
}
