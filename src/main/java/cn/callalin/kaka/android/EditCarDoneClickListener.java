package cn.callalin.kaka.android;

import android.view.View;

/** "完成" of the car editor: save and return. */
final class EditCarDoneClickListener implements View.OnClickListener {

    private final EditCar editCar;

    EditCarDoneClickListener(EditCar editCar) {
        this.editCar = editCar;
    }

    @Override
    public void onClick(View v) {
        EditCar.saveAndFinish(editCar);
    }
}
