package cn.callalin.android.common.activity.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import cn.callalin.android.common.activity.MyWebView;

/**
 * WebView set-up of the legacy screens (see {@link WebViewSetupHelper}) and opening a page in the
 * app's own browser screen.
 */
public class WebViewHelper {

    protected WebViewHelper() {
    }

    public static void configure(Context context, WebView webView, boolean networkFirst) {
        WebViewSetupHelper.setup(context, webView, networkFirst);
    }

    public static void setupWebView(Activity activity, WebView webView, boolean networkFirst) {
        WebViewSetupHelper.setup(activity, webView, networkFirst);
    }

    public static void setupCache(Activity activity, WebView webView, boolean networkFirst) {
        WebViewSetupHelper.setup(activity, webView, networkFirst);
    }

    /** Opens the URL in the app's web screen under the given title. */
    public static void open(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, MyWebView.class);
        intent.putExtra("__intent_url__", url);
        intent.putExtra("__intent_title__", title);
        activity.startActivity(intent);
    }

    public static void openWebPage(Activity activity, String url, String title) {
        open(activity, url, title);
    }
}
