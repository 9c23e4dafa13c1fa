package cn.callalin.kaka.android;

import android.view.View;

/** Back of the car editor: ask to save a changed car. */
final class EditCarBackClickListener implements View.OnClickListener {

    private final EditCar editCar;

    EditCarBackClickListener(EditCar editCar) {
        this.editCar = editCar;
    }

    @Override
    public void onClick(View v) {
        if (editCar.changed) {
            editCar.showSaveConfirmDialog();
        } else {
            editCar.finish();
        }
    }
}
