package cn.callalin.android.common.activity;

import android.view.View;

/** Toolbar "home": loads the start address again. */
class ToolBarHomeListener implements View.OnClickListener {
    private final HTML5WebView activity;

    ToolBarHomeListener(HTML5WebView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bottomReceiveError = false;
        activity.bottomWeb.loadUrl(activity.loadBuilder.toString());
    }
}
