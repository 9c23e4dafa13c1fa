package cn.callalin.android.common.daijia;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps the toolbar in step with the page; phone links open the dialer. */
class DaiJiaWebViewClient extends WebViewClient {
    private final DaiJiaMain main;

    DaiJiaWebViewClient(DaiJiaMain main) {
        this.main = main;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith("tel:")) {
            try {
                main.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // no dialer on this device; stay on the page
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        DaiJiaMain.updateButtons(main, false);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        main.pending = false;
        if (main.progressDialog.isShowing()) {
            main.progressDialog.dismiss();
        }
        DaiJiaMain.updateButtons(main, true);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        main.showPrompt("file:///android_asset/daijia/prompt.html", "网络连接失败！");
    }
}
