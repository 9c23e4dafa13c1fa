package cn.callalin.android.core.utils;

import android.content.res.Resources;

/**
 * Status bar size.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : DimenUtils.dip2px(24);
    }
}
