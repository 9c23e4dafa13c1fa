package cn.callalin.kaka.android;

import android.view.View;
import android.webkit.WebView;

/** Toolbar refresh: reloads the splash ad or the ad page. */
final class RefreshClickListener implements View.OnClickListener {

    private final Login login;
    private final Advertisement advertisement;

    RefreshClickListener(Login login) {
        this.login = login;
        this.advertisement = null;
    }

    RefreshClickListener(Advertisement advertisement) {
        this.login = null;
        this.advertisement = advertisement;
    }

    @Override
    public void onClick(View v) {
        WebView web = login != null ? login.webView : advertisement.webView;
        web.reload();
    }
}
