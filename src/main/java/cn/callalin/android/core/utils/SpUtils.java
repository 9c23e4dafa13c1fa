package cn.callalin.android.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * SharedPreferences by file name, on the application context.
 */
public final class SpUtils {

    private SpUtils() {
    }

    public static SharedPreferences getSharedPreferences(String name) {
        return CallalinConfig.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences(String name) {
        return getSharedPreferences(name);
    }

    public static void apply(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }

    public static String getString(String name, String key, String defaultValue) {
        return getSharedPreferences(name).getString(key, defaultValue);
    }

    public static void putString(String name, String key, String value) {
        apply(getSharedPreferences(name).edit().putString(key, value));
    }

    public static long getLong(String name, String key, long defaultValue) {
        return getSharedPreferences(name).getLong(key, defaultValue);
    }

    public static void putLong(String name, String key, long value) {
        apply(getSharedPreferences(name).edit().putLong(key, value));
    }

    public static int getInt(String name, String key, int defaultValue) {
        return getSharedPreferences(name).getInt(key, defaultValue);
    }

    public static void putInt(String name, String key, int value) {
        apply(getSharedPreferences(name).edit().putInt(key, value));
    }
}
