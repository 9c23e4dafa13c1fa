package cn.callalin.android.saturn.core.utils;

import android.util.Log;

/**
 * The community module's log.
 */
public final class SaturnLogger {
    private SaturnLogger() {
    }

    public static void e(Exception e) {
        Log.e("saturn", e == null ? "null" : String.valueOf(e.getMessage()), e);
    }
}
