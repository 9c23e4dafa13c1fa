package cn.callalin.android.common.activity;

import android.view.View;

/** Toolbar "back": steps the visible page back. */
class ToolBarBackListener implements View.OnClickListener {
    private final HTML5WebView activity;

    ToolBarBackListener(HTML5WebView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.bottomWeb.canGoBack()) {
            activity.bottomWeb.goBack();
        }
        activity.refreshBottomBtn(true);
    }
}
