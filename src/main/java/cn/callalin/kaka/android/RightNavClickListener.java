package cn.callalin.kaka.android;

import android.view.View;

/** Bottom bar forward of the ad page screen. */
final class RightNavClickListener implements View.OnClickListener {

    private final Advertisement advertisement;

    RightNavClickListener(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    @Override
    public void onClick(View v) {
        if (advertisement.webView.canGoForward()) {
            advertisement.webView.goForward();
        }
    }
}
