package cn.callalin.android.core.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the city list; the chosen city comes back to onActivityResult in the extras
 * RESULT_CITY_CODE and RESULT_CITY_NAME.
 */
public final class CityPicker {

    /** Request code used when the caller gives none. */
    public static final int REQUEST_CODE = 196;

    private CityPicker() {
    }

    public static void open(Activity activity) {
        open(activity, REQUEST_CODE);
    }

    public static void open(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CityPickerActivity.class), requestCode);
    }
}
