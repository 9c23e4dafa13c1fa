/*
 * Hosts LocationPickerFragment and hands it the launching Intent's extras unchanged as fragment
 * arguments; the two key constants name both the starting point passed in and the result passed
 * back.
 */
package cn.callalin.xiaomi.android.wz.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.callalin.calmetec.activities.CallalinAdActivity;

public class SelectLocationActivity extends CallalinAdActivity {

    public static final String LOCATION_EXTRA_KEY = "extra_location";
    public static final String ADDRESS_EXTRA_KEY = "marker_address";

    @Override
    public String getStatName() {
        return "选择地图地点";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.replaceFragment(Fragment.instantiate(this, LocationPickerFragment.class.getName(), getIntent().getExtras()));
    }

}
