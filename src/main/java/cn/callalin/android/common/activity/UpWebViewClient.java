package cn.callalin.android.common.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Client of the offline page: it may send the same commands as the network page. */
class UpWebViewClient extends WebViewClient {
    private final HTML5WebView activity;

    UpWebViewClient(HTML5WebView activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return CallalinUrls.handle(activity, url);
    }
}
