package cn.callalin.android.common.activity;

import android.view.View;

/** Handles the page's /show command: sets the toolbar and starts the flip countdown. */
class ShowRunnable implements Runnable {
    private final HTML5WebView activity;
    private final boolean enableToolbar;
    private final long timeOut;
    private final String callback;

    ShowRunnable(HTML5WebView activity, boolean enableToolbar, long timeOut, String callback) {
        this.activity = activity;
        this.enableToolbar = enableToolbar;
        this.timeOut = timeOut;
        this.callback = callback;
    }

    @Override
    public void run() {
        activity.toolBar.setVisibility(enableToolbar ? View.VISIBLE : View.GONE);
        activity.timeOut = timeOut;
        activity.needLoop = true;
        activity.loadJavascript(callback);
    }
}
