package cn.callalin.kaka.android;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** The rich-text ad above the violation list. Keeps the page's title as the view's description while it loads. */
final class WeizhangListAdWebChromeClient extends WebChromeClient {

    private final WeizhangList list;

    WeizhangListAdWebChromeClient(WeizhangList list) {
        this.list = list;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        view.setContentDescription(title);
    }
}
