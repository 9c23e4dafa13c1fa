package cn.callalin.android.common.utils;

import android.util.Log;

/** Short logging helper of the home screen. */
public class SLog {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
