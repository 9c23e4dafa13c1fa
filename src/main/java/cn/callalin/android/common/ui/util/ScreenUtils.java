package cn.callalin.android.common.ui.util;

import cn.callalin.android.common.config.CallalinConfig;

/** Screen measures. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return CallalinConfig.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
