package cn.callalin.kaka.android;

import android.app.Dialog;
import android.view.View;

/** Closes a FAQ answer. */
final class DialogCloseClickListener implements View.OnClickListener {

    private final AnnualVerification activity;
    private final Dialog dialog;

    DialogCloseClickListener(AnnualVerification activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
