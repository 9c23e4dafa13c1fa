package cn.callalin.android.core.utils;

/**
 * Lenient parsing.
 */
public final class ParseUtils {

    private ParseUtils() {
    }

    public static double parseDouble(String s, double defaultValue) {
        return MiscUtils.parseDouble(s, defaultValue);
    }
}
