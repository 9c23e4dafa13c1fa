package cn.callalin.calmetec.utils;

import android.content.Context;

/**
 * Screen measures.
 */
public class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
