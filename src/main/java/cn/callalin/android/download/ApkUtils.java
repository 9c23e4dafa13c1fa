package cn.callalin.android.download;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Reads an APK file's package name and version, and the app's own name. */
public class ApkUtils {

    protected ApkUtils() {
    }

    private static PackageInfo archiveInfo(Context context, String apkPath) {
        if (apkPath == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The package name inside the APK, null when the file is not a readable APK. */
    public static String getApkPackageName(Context context, String apkPath) {
        PackageInfo info = archiveInfo(context, apkPath);
        return info == null ? null : info.packageName;
    }

    public static String getApkVersionName(Context context, String apkPath) {
        PackageInfo info = archiveInfo(context, apkPath);
        return info == null ? null : info.versionName;
    }

    /** The version code inside the APK, 0 when unreadable. */
    public static int getApkVersionCode(Context context, String apkPath) {
        PackageInfo info = archiveInfo(context, apkPath);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        PackageManager pm = context.getPackageManager();
        CharSequence label = info.loadLabel(pm);
        return label == null ? context.getPackageName() : label.toString();
    }
}
