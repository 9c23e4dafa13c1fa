package cn.callalin.android.common.activity;

import android.view.View;

/** The error view's retry button: loads the network page again. */
class Html5RefreshListener implements View.OnClickListener {
    private final HTML5WebView activity;

    Html5RefreshListener(HTML5WebView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bottomReceiveError = false;
        activity.findViewById(cn.callalin.android.common.Ids.btn_action).setVisibility(View.GONE);
        activity.bottomWeb.loadUrl(activity.loadBuilder.toString());
    }
}
