package cn.callalin.kaka.android;

import android.os.Handler;
import android.view.View;

import cn.callalin.kaka.android.util.RestrictionHelper;

/** The garage's top button: share a capture of the screen. */
final class CarportTopButtonClickListener implements View.OnClickListener {

    private final Carport carport;

    CarportTopButtonClickListener(Carport carport) {
        this.carport = carport;
    }

    @Override
    public void onClick(View v) {
        RestrictionHelper.shareScreenCapture(new Handler(), carport);
    }
}
