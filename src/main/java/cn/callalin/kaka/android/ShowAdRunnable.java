package cn.callalin.kaka.android;

import android.view.View;

/**
 * The ad page reported it is ready (/show): show it, with or without the toolbar, keep the splash
 * up for the time it asked for, and answer its callback.
 */
final class ShowAdRunnable implements Runnable {

    private final Login login;
    private final boolean showToolbar;
    private final long timeoutMillis;
    private final String callback;

    ShowAdRunnable(Login login, boolean showToolbar, long timeoutMillis, String callback) {
        this.login = login;
        this.showToolbar = showToolbar;
        this.timeoutMillis = timeoutMillis;
        this.callback = callback;
    }

    @Override
    public void run() {
        login.webView.setVisibility(View.VISIBLE);
        login.toolBar.setVisibility(showToolbar ? View.VISIBLE : View.GONE);
        if (timeoutMillis > 0) {
            login.elapsedMillis = LoginWorkerThread.SPLASH_MILLIS - timeoutMillis;
        }
        login.loadUrlIfNotEmpty(callback);
    }
}
