package cn.callalin.android.core.utils;

/**
 * Diagnostic trace of a module, written through {@link CoreLogger}.
 */
public final class StatUtils {

    private StatUtils() {
    }

    public static void log(String group, String message) {
        CoreLogger.log(group, message);
    }
}
