package cn.callalin.android.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * Hidden app info: five taps on the logo within three seconds show the package, version and
 * build type.
 */
public final class LogoClickUtils {

    private static final int TAPS = 5;
    private static final long WINDOW_MS = 3000L;

    private static int count;
    private static long firstTap;

    private LogoClickUtils() {
    }

    public static void handleClick(Activity activity) {
        long now = SystemClock.elapsedRealtime();
        if (count == 0 || now - firstTap > WINDOW_MS) {
            count = 0;
            firstTap = now;
        }
        count++;
        if (count < TAPS || activity == null || activity.isFinishing()) {
            return;
        }
        count = 0;
        String message = "包名: " + activity.getPackageName()
                + "\n版本: " + AppUtils.getVersionName() + " (" + PackageUtils.getVersionCode() + ")"
                + "\n调试版: " + (CallalinConfig.isDebug() ? "是" : "否");
        new AlertDialog.Builder(activity).setTitle("应用信息").setMessage(message)
                .setPositiveButton("确定", null).show();
    }
}
