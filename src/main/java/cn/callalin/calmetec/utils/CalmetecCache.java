package cn.callalin.calmetec.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * 违章模块的缓存标志（SharedPreferences "calmetec_cache"）
 */
public final class CalmetecCache {

    private static final String PREFS = "calmetec_cache";
    private static final String KEY_FLAG = "flag";

    private CalmetecCache() {
    }

    private static SharedPreferences prefs() {
        return CallalinConfig.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getFlag() {
        return prefs().getBoolean(KEY_FLAG, false);
    }

    public static void clearCache() {
        prefs().edit().clear().apply();
    }
}
