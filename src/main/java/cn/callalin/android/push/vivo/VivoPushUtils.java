package cn.callalin.android.push.vivo;

import android.content.Context;

/** Whether vivo push can be used: never in this build, which carries no vivo push SDK. */
public final class VivoPushUtils {
    private VivoPushUtils() {
    }

    public static boolean isSupported(Context context) {
        return false;
    }
}
