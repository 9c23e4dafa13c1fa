package cn.callalin.xiaomi.android.wz.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.location.LocationHelper;
import cn.callalin.android.core.location.LocationInfo;

/**
 * Start-up state of the violation app kept in the "wz_startup" preferences: the version that last
 * finished a launch, the launch count, per-car query times and per-advert red dot times.
 */
public class StartupUtils {
    private static final String PREF_NAME = "wz_startup";
    private static final String KEY_VERSION_NAME = "version_name";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_LAUNCH_FINISHED = "launch_finished_time";
    private static final String KEY_ADDRESS = "address";
    private static final String PREFIX_QUERY_TIME = "last_query_time_";
    private static final String PREFIX_RED_DOT = "red_dot_show_time_";

    private StartupUtils() {
    }

    private static SharedPreferences prefs() {
        return CallalinConfig.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The guide is shown until a launch has finished once, i.e. on the first run.
     */
    public static boolean shouldShowGuide() {
        return TextUtils.isEmpty(prefs().getString(KEY_VERSION_NAME, null));
    }

    public static void saveVersionName(String versionName) {
        prefs().edit().putString(KEY_VERSION_NAME, versionName).apply();
    }

    public static void recordLaunch() {
        SharedPreferences sp = prefs();
        sp.edit().putInt(KEY_LAUNCH_COUNT, sp.getInt(KEY_LAUNCH_COUNT, 0) + 1).apply();
    }

    public static int getLaunchCount() {
        return prefs().getInt(KEY_LAUNCH_COUNT, 0);
    }

    public static void finishLaunch() {
        prefs().edit().putLong(KEY_LAUNCH_FINISHED, System.currentTimeMillis()).apply();
    }

    public static String getLatitude() {
        LocationInfo located = LocationHelper.getCachedLocation();
        return located == null ? null : String.valueOf(located.getLatitude());
    }

    public static String getLongitude() {
        LocationInfo located = LocationHelper.getCachedLocation();
        return located == null ? null : String.valueOf(located.getLongitude());
    }

    public static String getAddress() {
        return prefs().getString(KEY_ADDRESS, null);
    }

    public static void saveAddress(String address) {
        prefs().edit().putString(KEY_ADDRESS, address).apply();
    }

    public static long getLastQueryTime(String carNo) {
        return prefs().getLong(PREFIX_QUERY_TIME + carNo, 0L);
    }

    public static void saveLastQueryTime(String carNo, long time) {
        prefs().edit().putLong(PREFIX_QUERY_TIME + carNo, time).apply();
    }

    public static long getRedDotShowTime(int advertId) {
        return prefs().getLong(PREFIX_RED_DOT + advertId, 0L);
    }

    public static void saveRedDotShowTime(int advertId, long time) {
        prefs().edit().putLong(PREFIX_RED_DOT + advertId, time).apply();
    }
}
