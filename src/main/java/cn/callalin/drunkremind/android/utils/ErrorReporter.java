package cn.callalin.drunkremind.android.utils;

import android.util.Log;

/**
 * Reports an unexpected used-car request failure (to the log).
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Exception exception) {
        Log.e("optimus", "request failed", exception);
    }
}
