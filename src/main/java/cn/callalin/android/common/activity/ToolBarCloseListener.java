package cn.callalin.android.common.activity;

import android.view.View;

/** Toolbar "close": leaves the page. */
class ToolBarCloseListener implements View.OnClickListener {
    private final HTML5WebView activity;

    ToolBarCloseListener(HTML5WebView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
