package cn.callalin.android.common.activity;

import android.view.View;

/** Toolbar "forward": steps the visible page forward. */
class ToolBarForwardListener implements View.OnClickListener {
    private final HTML5WebView activity;

    ToolBarForwardListener(HTML5WebView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.bottomWeb.canGoForward()) {
            activity.bottomWeb.goForward();
        }
        activity.refreshBottomBtn(true);
    }
}
