package cn.callalin.kaka.android;

import android.content.DialogInterface;

/** "取消" of the save question: leave without saving. */
final class EditCarDiscardListener implements DialogInterface.OnClickListener {

    private final EditCar editCar;

    EditCarDiscardListener(EditCar editCar) {
        this.editCar = editCar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        editCar.finish();
    }
}
