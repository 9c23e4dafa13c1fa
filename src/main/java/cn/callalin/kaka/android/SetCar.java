package cn.callalin.kaka.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The home screen's car settings: the garage opened at car "carIndex".
 * Forwards to that screen (passing its result back to the caller) and closes.
 */
public class SetCar extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Intent intent;
        intent = new Intent(this, Carport.class);
        intent.putExtra("pager_Index", in.getIntExtra("carIndex", 0));
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }
}
