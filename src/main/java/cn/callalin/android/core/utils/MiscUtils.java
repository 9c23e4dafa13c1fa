package cn.callalin.android.core.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.Collection;
import java.util.List;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * Assorted helpers used by the community and IM modules.
 */
public final class MiscUtils {

    private MiscUtils() {
    }

    public static Context getContext() {
        return CallalinConfig.getContext();
    }

    public static boolean isEmpty(CharSequence s) {
        return StringUtils.isEmpty(s);
    }

    public static boolean isEmpty(Collection<?> c) {
        return CollectionUtils.isEmpty(c);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return StringUtils.isNotEmpty(s);
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return CollectionUtils.isNotEmpty(c);
    }

    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int parseInt(String s) {
        return parseInt(s, 0);
    }

    public static int parseInt(String s, int defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double parseDouble(String s, double defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int dip2px(float dp) {
        return DimenUtils.dip2px(dp);
    }

    public static int dp2px(float dp) {
        return DimenUtils.dip2px(dp);
    }

    public static int dpToPx(float dp) {
        return DimenUtils.dip2px(dp);
    }

    public static void showToast(String text) {
        MainThreadUtils.showToast(text);
    }

    public static void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public static void handleBackPressed(Activity activity) {
        ActivityUtils.beforeBackPressed(activity);
    }

    /** Opens the system settings page of this app. */
    public static void openSystemSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** True when no process of this app is in the foreground. */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    public static int getInt(String prefsName, String key, int defaultValue) {
        return SpUtils.getInt(prefsName, key, defaultValue);
    }

    public static void setInt(String prefsName, String key, int value) {
        SpUtils.putInt(prefsName, key, value);
    }

    public static long getLong(String prefsName, String key, long defaultValue) {
        return SpUtils.getLong(prefsName, key, defaultValue);
    }

    public static void setLong(String prefsName, String key, long value) {
        SpUtils.putLong(prefsName, key, value);
    }
}
