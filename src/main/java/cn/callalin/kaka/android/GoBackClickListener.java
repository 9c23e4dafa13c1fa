package cn.callalin.kaka.android;

import android.view.View;

/** Toolbar back: the ad page's previous page. */
final class GoBackClickListener implements View.OnClickListener {

    private final Login login;

    GoBackClickListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        if (login.webView.canGoBack()) {
            login.webView.goBack();
        }
    }
}
