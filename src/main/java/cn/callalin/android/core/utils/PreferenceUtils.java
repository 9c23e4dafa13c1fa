package cn.callalin.android.core.utils;

/**
 * SharedPreferences values by file name and key.
 */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    public static String getString(String name, String key, String defaultValue) {
        return SpUtils.getString(name, key, defaultValue);
    }

    public static void putString(String name, String key, String value) {
        SpUtils.putString(name, key, value);
    }

    public static boolean getBoolean(String name, String key, boolean defaultValue) {
        return SpUtils.getSharedPreferences(name).getBoolean(key, defaultValue);
    }

    public static void putBoolean(String name, String key, boolean value) {
        SpUtils.apply(SpUtils.getSharedPreferences(name).edit().putBoolean(key, value));
    }
}
