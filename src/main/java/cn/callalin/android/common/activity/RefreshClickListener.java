package cn.callalin.android.common.activity;

import android.view.View;

import cn.callalin.android.common.Ids;

/** The error view's retry: loads the address again. */
class RefreshClickListener implements View.OnClickListener {
    private final MyWebView activity;

    RefreshClickListener(MyWebView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadError = false;
        activity.findViewById(Ids.btn_action).setVisibility(View.GONE);
        activity.webView.setVisibility(View.VISIBLE);
        activity.loadUrl(activity.url);
    }
}
