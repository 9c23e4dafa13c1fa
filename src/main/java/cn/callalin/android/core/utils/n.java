package cn.callalin.android.core.utils;

/**
 * Short name of {@link LogUtils} that the IM module calls.
 */
public final class n {

    private n() {
    }

    public static void d(String tag, String msg) {
        LogUtils.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogUtils.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtils.e(tag, msg);
    }

    public static void e(String tag, Throwable tr) {
        LogUtils.e(tag, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        LogUtils.e(tag, msg, tr);
    }
}
