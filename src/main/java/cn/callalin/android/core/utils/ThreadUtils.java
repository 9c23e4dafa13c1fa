package cn.callalin.android.core.utils;

/**
 * Thread checks.
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    public static boolean isMainThread() {
        return MainThreadUtils.isMainThread();
    }
}
