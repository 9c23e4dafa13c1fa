/*
 * Stand-in for the Weibo SDK's LogUtil (com.sina.weibo.sdk.utils), not served here: writes to the
 * Android log.
 */
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {
    private LogUtil() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
