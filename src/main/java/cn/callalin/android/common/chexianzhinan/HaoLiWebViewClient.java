package cn.callalin.android.common.chexianzhinan;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The "haoli" tab's page: local links stay in the tab, phone links go to the dialer. */
class HaoLiWebViewClient extends WebViewClient {
    private final ZhiNanMain activity;

    HaoLiWebViewClient(ZhiNanMain activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith("tel:")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // no dialer on this device; stay on the page
            }
            return true;
        }
        view.loadUrl(url);
        return true;
    }
}
