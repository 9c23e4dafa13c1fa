package cn.callalin.android.common.weizhang;

import android.content.DialogInterface;

/** Closes the unsupported-city notice. */
class UnsupportedCityDialogListener implements DialogInterface.OnClickListener {
    private final EditCar owner;

    UnsupportedCityDialogListener(EditCar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
