package cn.callalin.android.common.utils;

import java.util.Collection;

/** Emptiness checks and text shortening. */
public final class CheckUtils {
    private CheckUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isEmptyList(Collection c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotEmptyList(Collection c) {
        return !isEmptyList(c);
    }

    /** The text cut to max characters with "..." when longer. */
    public static String ellipsize(String s, int max) {
        if (s == null || s.length() <= max) {
            return s;
        }
        return s.substring(0, max) + "...";
    }
}
