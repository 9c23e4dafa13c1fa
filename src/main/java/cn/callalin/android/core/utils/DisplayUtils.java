package cn.callalin.android.core.utils;

import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Window sizes.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int getWindowWidth(WindowManager wm) {
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenWidth(WindowManager wm) {
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }
}
