package cn.callalin.android.core.utils;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Statistics of the product. Stand-in: the analytics service can't be had, so events and page
 * times are written to the log (tag "CoreLogger") instead of being uploaded.
 */
public final class CoreLogger {

    private static final String TAG = "CoreLogger";

    private CoreLogger() {
    }

    public static void onEvent(String group, String event) {
        Log.i(TAG, "event " + group + "/" + event);
    }

    public static void onEvent(String group, String event, Map<String, ?> params, long duration) {
        Log.i(TAG, "event " + group + "/" + event + (params == null ? "" : " " + params)
                + (duration > 0 ? " " + duration + "ms" : ""));
    }

    public static void log(String group, String message) {
        Log.i(TAG, group + ": " + message);
    }

    public static void onPageStart(Context context, String pageName) {
        Log.i(TAG, "page start " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.i(TAG, "page end " + pageName);
    }
}
