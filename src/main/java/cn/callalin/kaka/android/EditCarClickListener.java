package cn.callalin.kaka.android;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import cn.callalin.android.common.store.Car;

/** "Edit" of the car dialog: the full car information (request 2000 reloads the garage). */
final class EditCarClickListener implements View.OnClickListener {

    private final Carport carport;
    private final Dialog dialog;
    private final Car car;

    EditCarClickListener(Carport carport, Dialog dialog, Car car) {
        this.carport = carport;
        this.dialog = dialog;
        this.car = car;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(carport, AllCarInformation.class);
        intent.putExtra("_carNumber_", car.getFullCarNumber());
        intent.putExtra("SearchCarTYPE", car.getSearchCarType());
        carport.startActivityForResult(intent, 2000);
    }
}
