package cn.callalin.kaka.android;

import android.content.Intent;
import android.view.View;

/** The car model row: pick brand and series (request 101). */
final class EditCarSelectStyleListener implements View.OnClickListener {

    private final EditCar editCar;

    EditCarSelectStyleListener(EditCar editCar) {
        this.editCar = editCar;
    }

    @Override
    public void onClick(View v) {
        editCar.startActivityForResult(new Intent(editCar, SelectCar.class), 101);
    }
}
