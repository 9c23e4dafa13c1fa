package cn.callalin.android.core.utils;

import android.content.res.Resources;

/**
 * dp/sp to pixel conversions with the system display metrics.
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

}
