package cn.callalin.kaka.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.callalin.android.common.data.CitySet;
import cn.callalin.android.common.utils.AreaUtils;

import java.util.ArrayList;

/**
 * The home screen's city choice: the city picker (provinces, then cities).
 * Forwards to that screen (passing its result back to the caller) and closes.
 */
public class SelectCarCityActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Intent intent;
        intent = new Intent(this, SelectCity.class);
        intent.putExtra("__title__", "请选择省份");
        intent.putExtra("__selected_level_", 1);
        intent.putParcelableArrayListExtra("__data_list__", new ArrayList<CitySet>(AreaUtils.getAreaList()));
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }
}
