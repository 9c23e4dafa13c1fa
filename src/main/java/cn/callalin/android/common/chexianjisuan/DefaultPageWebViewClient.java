package cn.callalin.android.common.chexianjisuan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The local default page: its links open outside. */
class DefaultPageWebViewClient extends WebViewClient {
    private final CheXianJiSuanStep1 activity;

    DefaultPageWebViewClient(CheXianJiSuanStep1 activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return openOutside(activity, url);
    }

    static boolean openOutside(Context context, String url) {
        if (url == null || url.startsWith("file:")) {
            return false;
        }
        try {
            Intent intent = new Intent(url.startsWith("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
