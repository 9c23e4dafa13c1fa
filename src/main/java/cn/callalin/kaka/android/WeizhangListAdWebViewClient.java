package cn.callalin.kaka.android;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The rich-text ad above the violation list. Links open in the ad page screen; a page that fails to load is hidden. */
final class WeizhangListAdWebViewClient extends WebViewClient {

    private final WeizhangList list;

    private boolean loadFailed;

    WeizhangListAdWebViewClient(WeizhangList list) {
        this.list = list;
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
        if (!loadFailed) {
            view.setVisibility(View.VISIBLE);
        }
        loadFailed = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        loadFailed = true;
        view.setVisibility(View.GONE);
    }
}
