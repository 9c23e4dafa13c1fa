package cn.callalin.android.core.ui;

import cn.callalin.android.core.utils.MainThreadUtils;

/**
 * Toast shortcut under the name some screens use.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void showToast(String text) {
        MainThreadUtils.showToast(text);
    }

    public static void show(String text) {
        MainThreadUtils.showToast(text);
    }
}
