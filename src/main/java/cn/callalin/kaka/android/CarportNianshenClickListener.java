package cn.callalin.kaka.android;

import android.content.Intent;
import android.view.View;

import cn.callalin.android.common.store.Car;

import java.util.Date;

/**
 * The inspection row of a car page: with a known date the inspection screen, without one the car
 * information to fill in the registration date (both reload the garage, request 2000).
 */
final class CarportNianshenClickListener implements View.OnClickListener {

    private final Carport carport;
    private final Date date;
    private final Car car;

    CarportNianshenClickListener(Carport carport, Date date, Car car) {
        this.carport = carport;
        this.date = date;
        this.car = car;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        if (date == null) {
            intent = new Intent(carport, AllCarInformation.class);
            intent.putExtra("_carNumber_", car.getFullCarNumber());
            intent.putExtra("SearchCarTYPE", car.getSearchCarType());
        } else {
            intent = new Intent(carport, AnnualVerification.class);
            intent.putExtra("CARnumber", car.getFullCarNumber());
            intent.putExtra("searchTyPE", car.getSearchCarType());
            intent.putExtra("ENDdate", date);
        }
        carport.startActivityForResult(intent, 2000);
    }
}
