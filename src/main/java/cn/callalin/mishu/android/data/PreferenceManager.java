package cn.callalin.mishu.android.data;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.common.config.CallalinConfig;

/** The user's switches of the mishu app (the "misu_preference" store). */
public class PreferenceManager {

    private SharedPreferences prefs() {
        return CallalinConfig.getContext().getSharedPreferences("misu_preference", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }
}
