package cn.callalin.android.common.activity.web;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Common WebView settings of the home pages: JavaScript and DOM storage on, the cache used after
 * the network ("network first") or before it.
 */
public class WebViewSetupHelper {

    public static void setup(Context context, WebView webView, boolean networkFirst) {
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setDatabaseEnabled(true);
        s.setCacheMode(networkFirst ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    }
}
