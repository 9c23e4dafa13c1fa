package cn.callalin.android.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * Package facts of the running app.
 */
public final class PackageUtils {

    private PackageUtils() {
    }

    public static int getVersionCode() {
        Context context = CallalinConfig.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
