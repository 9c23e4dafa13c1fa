package cn.callalin.android.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.callalin.android.common.config.CallalinConfig;

/** The running app's name and version. */
public final class AppUtils {
    private AppUtils() {
    }

    public static String getVersionName() {
        Context context = CallalinConfig.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppName() {
        Context context = CallalinConfig.getContext();
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label != null ? label.toString() : "";
    }
}
