package cn.callalin.kaka.android;

import android.content.Intent;
import android.os.Bundle;

/**
 * Brand picker: the car picker stopped after its first step (the brand list).
 * Returns "__select_car_brand__" (with "__select_car_image__") to the caller.
 */
public class SelectCarBrand extends SelectCar {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null && !intent.hasExtra("__max_step__")) {
            intent.putExtra("__max_step__", 1);
        }
        super.onCreate(savedInstanceState);
    }
}
