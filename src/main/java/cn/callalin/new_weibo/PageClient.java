package cn.callalin.new_weibo;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Iterator;
import java.util.Map;

/**
 * The authorize page: URLs named in the server's "replace" map are swapped; the share server's
 * callback (…/weibo/callback.ashx?token=..&amp;nickname=..&amp;website=..) ends the login.
 */
public class PageClient extends WebViewClient {

    static final String CALLBACK_PATH = "/weibo/callback.ashx";

    private final WeiboActivity activity;

    public PageClient(WeiboActivity activity) {
        this.activity = activity;
    }

    private boolean handle(WebView view, final String url) {
        Uri uri = Uri.parse(url);
        if (uri.getPath() != null && uri.getPath().endsWith(CALLBACK_PATH)) {
            view.stopLoading();
            new Thread() {
                @Override
                public void run() {
                    WeiboActivity.handleCallback(activity, url);
                }
            }.start();
            return true;
        }
        if (activity.replaceMap != null) {
            for (Iterator it = activity.replaceMap.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                String from = String.valueOf(e.getKey());
                if (url.startsWith(from)) {
                    view.loadUrl(String.valueOf(e.getValue()) + url.substring(from.length()));
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (handle(view, url)) {
            return true;
        }
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (!handle(view, url)) {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        WeiboActivity.hideLoading(activity);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        WeiboActivity.postToast(activity, "页面加载失败，请稍后再试！");
        activity.finish();
    }
}
