package cn.callalin.android.common.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.callalin.android.common.Ids;

/** Client of the network page: commands, progress, errors and the toolbar state. */
class BottomWebViewClient extends WebViewClient {
    private final HTML5WebView activity;

    BottomWebViewClient(HTML5WebView activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return CallalinUrls.handle(activity, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (activity.showProgress && activity.progress != null) {
            activity.progress.setVisibility(View.VISIBLE);
        }
        activity.refreshBottomBtn(false);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (activity.progress != null) {
            activity.progress.setVisibility(View.GONE);
        }
        if (activity.changeTitle && view.getTitle() != null) {
            activity.titleView.setText(view.getTitle());
        }
        activity.refreshBottomBtn(true);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.bottomReceiveError = true;
        if (activity.bottomWeb.getVisibility() == View.VISIBLE) {
            activity.findViewById(Ids.btn_action).setVisibility(View.VISIBLE);
        }
    }
}
