package cn.callalin.kaka.android;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** The rich-text ad above the violation list. Keeps the page's title as the view's description while it loads. */
final class AdWebChromeClient2 extends WebChromeClient {

    private final WeizhangList list;

    AdWebChromeClient2(WeizhangList list) {
        this.list = list;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        view.setContentDescription(title);
    }
}
