package cn.callalin.kaka.android;

import android.view.View;

/** Back of the ad page screen: the previous page, else close. */
final class TopBackClickListener implements View.OnClickListener {

    private final Advertisement advertisement;

    TopBackClickListener(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    @Override
    public void onClick(View v) {
        if (advertisement.webView.canGoBack()) {
            advertisement.webView.goBack();
        } else {
            advertisement.finish();
        }
    }
}
