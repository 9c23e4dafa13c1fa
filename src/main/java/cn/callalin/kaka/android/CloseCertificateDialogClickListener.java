package cn.callalin.kaka.android;

import android.app.Dialog;
import android.view.View;

/** Closes the add-certificate dialog. */
final class CloseCertificateDialogClickListener implements View.OnClickListener {

    private final Carport carport;
    private final Dialog dialog;

    CloseCertificateDialogClickListener(Carport carport, Dialog dialog) {
        this.carport = carport;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
