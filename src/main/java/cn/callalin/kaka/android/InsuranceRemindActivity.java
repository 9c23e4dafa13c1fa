package cn.callalin.kaka.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.callalin.android.common.store.Car;

import java.util.Date;

/**
 * The home screen's insurance/inspection card of a car ("carInfo"): with an inspection "date" the inspection screen, else the car information to enter the renewed insurance.
 * Forwards to that screen (passing its result back to the caller) and closes.
 */
public class InsuranceRemindActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Intent intent;
        Car car = (Car) in.getSerializableExtra("carInfo");
        Date date = (Date) in.getSerializableExtra("date");
        if (date != null) {
            intent = new Intent(this, AnnualVerification.class);
            intent.putExtra("CARnumber", car.getFullCarNumber());
            intent.putExtra("searchTyPE", car.getSearchCarType());
            intent.putExtra("ENDdate", date);
        } else {
            intent = new Intent(this, AllCarInformation.class);
            intent.putExtra("_carNumber_", car.getFullCarNumber());
            intent.putExtra("SearchCarTYPE", car.getSearchCarType());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }
}
