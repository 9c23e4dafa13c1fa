package cn.callalin.kaka.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.callalin.android.common.store.Car;

/**
 * The home screen's violations of a car ("carInfo"): the violation list.
 * Forwards to that screen (passing its result back to the caller) and closes.
 */
public class ShowWeizhang extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Intent intent;
        Car car = (Car) in.getSerializableExtra("carInfo");
        intent = new Intent(this, WeizhangList.class);
        if (car != null) {
            intent.putExtra(WeizhangList.INTENT_CAR_NUMBER, car.getFullCarNumber());
            intent.putExtra(WeizhangList.INTENT_CAR_SEARCH_TYPE, car.getSearchCarType());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }
}
