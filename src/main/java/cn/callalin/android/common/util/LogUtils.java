package cn.callalin.android.common.util;

import android.util.Log;

/**
 * Debug logging of the legacy common module.
 */
public class LogUtils {

    protected LogUtils() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
