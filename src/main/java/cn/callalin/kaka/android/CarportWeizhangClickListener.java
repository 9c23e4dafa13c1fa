package cn.callalin.kaka.android;

import android.content.Intent;
import android.view.View;

import cn.callalin.android.common.store.Car;

/** The violations row of a car page: the car's violation list. */
final class CarportWeizhangClickListener implements View.OnClickListener {

    private final Carport carport;
    private final Car car;

    CarportWeizhangClickListener(Carport carport, Car car) {
        this.carport = carport;
        this.car = car;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(carport, WeizhangList.class);
        intent.putExtra("__car_number__", car.getFullCarNumber());
        intent.putExtra("carSearchTYPE_", car.getSearchCarType());
        carport.startActivityForResult(intent, 1000);
    }
}
