package cn.callalin.kaka.android;

import android.view.View;

import cn.callalin.android.common.store.Car;

/** The car picture of a page: edit or delete the car. */
final class CarportEditCarImageClickListener implements View.OnClickListener {

    private final Carport carport;
    private final Car car;

    CarportEditCarImageClickListener(Carport carport, Car car) {
        this.carport = carport;
        this.car = car;
    }

    @Override
    public void onClick(View v) {
        Carport.showEditCarDialog(carport, car);
    }
}
