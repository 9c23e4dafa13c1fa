package cn.callalin.android.common.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.callalin.android.common.Drawables;
import cn.callalin.android.common.Ids;

/** Tracks loading and errors of the in-app browser and runs the caller's script when done. */
class MyWebViewClient extends WebViewClient {
    private final MyWebView activity;
    private final GestureHelper gestureHelper;

    MyWebViewClient(MyWebView activity, GestureHelper gestureHelper) {
        this.activity = activity;
        this.gestureHelper = gestureHelper;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        gestureHelper.linkClicked = true;
        if (CallalinUrls.openExternal(activity, url)) {
            return true;
        }
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.loading = false;
        activity.stopReloadButton.setBackgroundResource(Drawables.web_stop);
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.loading = true;
        activity.stopReloadButton.setBackgroundResource(Drawables.web_refresh);
        activity.progressBar.setVisibility(View.GONE);
        activity.backButton.setEnabled(view.canGoBack());
        activity.forwardButton.setEnabled(view.canGoForward());
        if (activity.jsOnFinished != null && activity.jsOnFinished.length() > 0) {
            String js = activity.jsOnFinished;
            activity.clearJsOnFinished();
            view.loadUrl(js.startsWith("javascript:") ? js : "javascript:" + js);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.setLoadError();
        view.setVisibility(View.GONE);
        activity.findViewById(Ids.btn_action).setVisibility(View.VISIBLE);
    }
}
