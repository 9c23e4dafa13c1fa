package cn.callalin.kaka.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.callalin.android.common.store.Car;

/**
 * The home screen's "add or edit a car": the add-car wizard, or for a given car ("car", "isEditing") the full car information.
 * Forwards to that screen (passing its result back to the caller) and closes.
 */
public class AddOrEditCar extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Intent intent;
        Car car = (Car) in.getSerializableExtra("car");
        if (car != null && in.getBooleanExtra("isEditing", false)) {
            intent = new Intent(this, AllCarInformation.class);
            intent.putExtra("_carNumber_", car.getFullCarNumber());
            intent.putExtra("SearchCarTYPE", car.getSearchCarType());
        } else {
            intent = new Intent(this, EditCarInfoStepOne.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }
}
