package cn.callalin.kaka.android;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The ad under a violation: links open in the ad page screen; a failed page is hidden. */
final class QueryResultDetailAdWebViewClient extends WebViewClient {

    private final QueryResultDetail activity;
    private final WebView webView;

    QueryResultDetailAdWebViewClient(QueryResultDetail activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = new Intent(activity, Advertisement.class);
        intent.putExtra("URL", url);
        intent.putExtra("title", "");
        activity.startActivity(intent);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        webView.setVisibility(View.GONE);
    }
}
