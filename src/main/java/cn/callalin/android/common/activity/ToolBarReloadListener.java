package cn.callalin.android.common.activity;

import android.view.View;

/** Toolbar "refresh": reloads the network page. */
class ToolBarReloadListener implements View.OnClickListener {
    private final HTML5WebView activity;

    ToolBarReloadListener(HTML5WebView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bottomReceiveError = false;
        activity.bottomWeb.reload();
    }
}
