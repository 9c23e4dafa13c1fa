package cn.callalin.kaka.android;

import android.content.DialogInterface;

/** "确定" of the save question: save and return. */
final class EditCarSaveConfirmListener implements DialogInterface.OnClickListener {

    private final EditCar editCar;

    EditCarSaveConfirmListener(EditCar editCar) {
        this.editCar = editCar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        EditCar.saveAndFinish(editCar);
    }
}
