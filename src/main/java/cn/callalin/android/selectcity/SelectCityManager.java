package cn.callalin.android.selectcity;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * Keeps the city the user picked by hand in the city list ("select_city" preferences).
 */
public class SelectCityManager {
    private static final String PREF_NAME = "select_city";
    private static final String KEY_CODE = "selected_city_code";
    private static final String KEY_NAME = "selected_city_name";

    private static final SelectCityManager INSTANCE = new SelectCityManager();

    public static SelectCityManager getInstance() {
        return INSTANCE;
    }

    private SelectCityManager() {
    }

    private SharedPreferences prefs() {
        return CallalinConfig.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void saveSelectedCity(String cityCode, String cityName) {
        prefs().edit().putString(KEY_CODE, cityCode).putString(KEY_NAME, cityName).apply();
    }

    public String getSelectedCityCode() {
        return prefs().getString(KEY_CODE, null);
    }
}
