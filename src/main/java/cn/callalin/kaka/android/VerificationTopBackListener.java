package cn.callalin.kaka.android;

import android.view.View;

/** Back of the inspection screen: returns the inspection date. */
final class VerificationTopBackListener implements View.OnClickListener {

    private final AnnualVerification activity;

    VerificationTopBackListener(AnnualVerification activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.returnResult();
    }
}
