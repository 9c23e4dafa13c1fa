/*
 * Starts SelectCar at step 1 with request 1001 as soon as it opens. When that returns OK, it wraps
 * the returned Intent under "backData_" with "SMALLcAR" set to true and finishes.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SelectCarType extends Activity {
    private String[] carTypes;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("backData_", data);
            intent.putExtra("SMALLcAR", true);
            setResult(RESULT_OK, intent);
        }
        // Finishes on any result, so a cancelled SelectCar closes this screen too, with no result
        // set here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_car_type);

        carTypes = new String[]{"载货大型汽车", "载客大型汽车", "小型汽车"};

        Intent i = new Intent(this, SelectCar.class);
        i.putExtra("__step__", 1);
        startActivityForResult(i, 1001);
    }
}
