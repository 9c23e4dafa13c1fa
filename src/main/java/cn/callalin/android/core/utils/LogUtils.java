package cn.callalin.android.core.utils;

import android.util.Log;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * Logcat wrapper; verbose and debug output only in debug builds.
 */
public final class LogUtils {

    private LogUtils() {
    }

    private static boolean debug() {
        return CallalinConfig.isDebug();
    }

    private static String str(Object msg) {
        return msg == null ? "null" : String.valueOf(msg);
    }

    public static void v(String tag, String msg) {
        if (debug()) {
            Log.v(tag, str(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (debug()) {
            Log.d(tag, str(msg));
        }
    }

    public static void d(String tag, Throwable tr) {
        if (debug()) {
            Log.d(tag, str(tr == null ? null : tr.getMessage()), tr);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (debug()) {
            Log.d(tag, str(msg), tr);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, str(msg));
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag, str(msg), tr);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, str(msg));
    }

    public static void w(String tag, Throwable tr) {
        Log.w(tag, tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, str(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, str(msg));
    }

    public static void e(String tag, Throwable tr) {
        Log.e(tag, str(tr == null ? null : tr.getMessage()), tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, str(msg), tr);
    }

    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }
}
