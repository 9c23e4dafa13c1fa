package cn.callalin.kaka.android;

import android.app.Dialog;
import android.view.View;

/** "Cancel" of the car dialog. */
final class EditCarDialogCancelListener implements View.OnClickListener {

    private final Carport carport;
    private final Dialog dialog;

    EditCarDialogCancelListener(Carport carport, Dialog dialog) {
        this.carport = carport;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
