package cn.callalin.kaka.android;

import android.content.Intent;
import android.view.View;

/** The car number row: edit prefix and number (request 102). */
final class EditCarNumberListener implements View.OnClickListener {

    private final EditCar editCar;

    EditCarNumberListener(EditCar editCar) {
        this.editCar = editCar;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(editCar, EditCarNumber.class);
        intent.putExtra("__car_number_prefix__", EditCar.getCarNumberPrefix(editCar));
        intent.putExtra("__car__number__", editCar.car.getCarNumber());
        editCar.startActivityForResult(intent, 102);
    }
}
