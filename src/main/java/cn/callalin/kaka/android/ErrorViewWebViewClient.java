package cn.callalin.kaka.android;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The ad shown when the query failed. Links open in the ad page screen; a page that fails to load is hidden. */
final class ErrorViewWebViewClient extends WebViewClient {

    private final WeizhangList list;
    private final WebView webView;
    private boolean loadFailed;

    ErrorViewWebViewClient(WeizhangList list, WebView webView) {
        this.list = list;
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = new Intent(view.getContext(), Advertisement.class);
        intent.putExtra("URL", url);
        intent.putExtra("title", "");
        view.getContext().startActivity(intent);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (loadFailed) {
            loadFailed = false;
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        loadFailed = true;
        view.setVisibility(View.GONE);
    }
}
