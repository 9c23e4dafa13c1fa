package cn.callalin.android.core.utils;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * Toasts by text or string resource.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(String text) {
        MainThreadUtils.showToast(text);
    }

    public static void showToast(int resId) {
        MainThreadUtils.showToast(CallalinConfig.getContext().getString(resId));
    }
}
