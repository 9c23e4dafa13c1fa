package cn.callalin.kaka.android.data;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.common.config.CallalinConfig;

/**
 * The user's chosen city as the app settings keep it (name and code); the base of
 * {@link CityManager}.
 */
public class AppSetting {

    static final String SHARE_NAME = "kaka_app_setting";

    protected String cityName;
    protected String cityCode;

    protected SharedPreferences prefs() {
        return CallalinConfig.getContext().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode == null ? "" : cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
