package cn.callalin.kaka.android.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.callalin.kaka.android.R;

/** The designated-driver page: progress and buttons follow loading; errors show the error page. */
final class PanelWebViewClient extends WebViewClient {

    static final String ERROR_PAGE = "file:///android_asset/data/error_page/error.htm";

    private final DaiJiaPanel panel;

    PanelWebViewClient(DaiJiaPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        panel.progress.setVisibility(View.VISIBLE);
        panel.stop.setBackgroundResource(R.drawable.btn_bg_stop);
        panel.stop.setClickable(true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        panel.progress.setVisibility(View.GONE);
        panel.refreshBottomBtn();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        panel.hasError = true;
        view.loadUrl(ERROR_PAGE);
    }
}
