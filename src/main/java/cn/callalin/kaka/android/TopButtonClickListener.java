package cn.callalin.kaka.android;

import android.os.Handler;
import android.view.View;

import cn.callalin.kaka.android.util.RestrictionHelper;

/** The ad page screen's top button: share a capture of the screen. */
final class TopButtonClickListener implements View.OnClickListener {

    private final Advertisement advertisement;

    TopButtonClickListener(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    @Override
    public void onClick(View v) {
        RestrictionHelper.shareScreenCapture(new Handler(), advertisement);
    }
}
