package cn.callalin.kaka.android;

import android.content.DialogInterface;

/** "确定" of the unsupported-city message. */
final class EditCarUnsupportedCityListener implements DialogInterface.OnClickListener {

    private final EditCar editCar;

    EditCarUnsupportedCityListener(EditCar editCar) {
        this.editCar = editCar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
