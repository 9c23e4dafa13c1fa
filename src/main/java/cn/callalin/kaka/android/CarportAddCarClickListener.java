package cn.callalin.kaka.android;

import android.content.Intent;
import android.view.View;

/** "Add a car" of the empty garage: the add-car wizard (request 1000 reloads the garage). */
final class CarportAddCarClickListener implements View.OnClickListener {

    private final Carport carport;

    CarportAddCarClickListener(Carport carport) {
        this.carport = carport;
    }

    @Override
    public void onClick(View v) {
        carport.startActivityForResult(new Intent(carport, EditCarInfoStepOne.class), 1000);
    }
}
