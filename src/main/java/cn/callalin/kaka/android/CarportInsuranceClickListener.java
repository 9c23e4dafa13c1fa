package cn.callalin.kaka.android;

import android.content.Intent;
import android.view.View;

import cn.callalin.android.common.store.Car;

/** The insurance row of a car page: the insurance quote. */
final class CarportInsuranceClickListener implements View.OnClickListener {

    private final Carport carport;
    private final Car car;

    CarportInsuranceClickListener(Carport carport, Car car) {
        this.carport = carport;
        this.car = car;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(carport, Chexian.class);
        intent.putExtra("Car_", car);
        carport.startActivityForResult(intent, 2000);
    }
}
