package cn.callalin.kaka.android;

import android.view.View;

/** Bottom bar back of the ad page screen. */
final class LeftNavClickListener implements View.OnClickListener {

    private final Advertisement advertisement;

    LeftNavClickListener(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    @Override
    public void onClick(View v) {
        if (advertisement.webView.canGoBack()) {
            advertisement.webView.goBack();
        }
    }
}
