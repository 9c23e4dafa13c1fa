package cn.callalin.kaka.android;

import android.app.Dialog;
import android.view.View;

/** Closes a tip dialog of the car form. */
final class TipDialogCloseListener implements View.OnClickListener {

    private final AllCarInformation info;
    private final Dialog dialog;

    TipDialogCloseListener(AllCarInformation info, Dialog dialog) {
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
