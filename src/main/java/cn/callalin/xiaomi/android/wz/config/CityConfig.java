package cn.callalin.xiaomi.android.wz.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.location.LocationHelper;
import cn.callalin.android.core.location.LocationInfo;
import cn.callalin.android.selectcity.SelectCityManager;

/**
 * The city the violation app shows data for. The code chosen last (by location or by hand) is
 * kept in the app's "wz_config" preferences; until one is chosen the located city is used.
 */
public class CityConfig {
    private static final String PREF_NAME = "wz_config";
    private static final String KEY_CITY_CODE = "city_code";

    private CityConfig() {
    }

    private static SharedPreferences prefs() {
        return CallalinConfig.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getCityCode() {
        String cityCode = prefs().getString(KEY_CITY_CODE, null);
        if (TextUtils.isEmpty(cityCode)) {
            cityCode = getLocatedCityCode();
        }
        return cityCode;
    }

    public static void setCityCode(String cityCode) {
        prefs().edit().putString(KEY_CITY_CODE, cityCode).apply();
    }

    /**
     * City code of the last location fix, or null when there is none.
     */
    public static String getLocatedCityCode() {
        LocationInfo located = LocationHelper.getCachedLocation();
        return located == null ? null : located.getCityCode();
    }

    /**
     * City code the user picked in the city list, or null when none was picked.
     */
    public static String getSelectedCityCode() {
        return SelectCityManager.getInstance().getSelectedCityCode();
    }
}
