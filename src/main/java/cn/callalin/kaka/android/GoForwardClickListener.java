package cn.callalin.kaka.android;

import android.view.View;

/** Toolbar forward: the ad page's next page. */
final class GoForwardClickListener implements View.OnClickListener {

    private final Login login;

    GoForwardClickListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        if (login.webView.canGoForward()) {
            login.webView.goForward();
        }
    }
}
