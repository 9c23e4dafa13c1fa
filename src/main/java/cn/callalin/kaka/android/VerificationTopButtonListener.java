package cn.callalin.kaka.android;

import android.os.Handler;

import cn.callalin.kaka.android.util.RestrictionHelper;

import android.view.View;

/** The inspection top button: share a capture of the screen. */
final class VerificationTopButtonListener implements View.OnClickListener {

    private final AnnualVerification activity;

    VerificationTopButtonListener(AnnualVerification activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RestrictionHelper.shareScreenCapture(new Handler(), activity);
    }
}
