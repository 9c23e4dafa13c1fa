package cn.callalin.kaka.android;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The ad page screen's client: links load in place; page state drives progress and buttons. */
final class AdvertisementWebViewClient extends WebViewClient {

    private final Advertisement advertisement;

    AdvertisementWebViewClient(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        advertisement.progressBar.setVisibility(View.VISIBLE);
        Advertisement.updateNavButtons(advertisement, true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        advertisement.progressBar.setVisibility(View.GONE);
        Advertisement.updateNavButtons(advertisement, false);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        advertisement.progressBar.setVisibility(View.GONE);
        Advertisement.updateNavButtons(advertisement, false);
    }
}
