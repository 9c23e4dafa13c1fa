package cn.callalin.android.common.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * The home screen's names for the shared helpers of {@link cn.callalin.android.common.util.NetUtils}
 * (inherited), plus the few it calls by other names.
 */
public class CommonUtils extends cn.callalin.android.common.util.NetUtils {

    protected CommonUtils() {
    }

    public static String encode(String s, String charset) {
        return urlEncode(s, charset);
    }

    public static boolean equals(Object a, Object b) {
        return isEqual(a, b);
    }

    public static boolean hasText(CharSequence s) {
        return isNotBlank(s);
    }

    public static long getSharedLong(String store, String key) {
        return prefs(store).getLong(key, 0L);
    }

    public static void putSharedLong(String store, String key, long value) {
        prefs(store).edit().putLong(key, value).commit();
    }

    public static void removeShared(String store, String key) {
        prefs(store).edit().remove(key).commit();
    }

    public static boolean isSameDate(Date a, Date b) {
        if (a == null || b == null) {
            return false;
        }
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }
}
