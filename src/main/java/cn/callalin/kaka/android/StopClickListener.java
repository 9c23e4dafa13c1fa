package cn.callalin.kaka.android;

import android.view.View;
import android.webkit.WebView;

/** Toolbar stop: stops loading the splash ad or the ad page. */
final class StopClickListener implements View.OnClickListener {

    private final Login login;
    private final Advertisement advertisement;

    StopClickListener(Login login) {
        this.login = login;
        this.advertisement = null;
    }

    StopClickListener(Advertisement advertisement) {
        this.login = null;
        this.advertisement = advertisement;
    }

    @Override
    public void onClick(View v) {
        WebView web = login != null ? login.webView : advertisement.webView;
        web.stopLoading();
        if (login != null) {
            Login.updateToolbarButtons(login, false);
        } else {
            Advertisement.updateNavButtons(advertisement, false);
        }
    }
}
