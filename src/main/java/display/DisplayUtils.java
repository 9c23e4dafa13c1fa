package display;

import android.content.res.Resources;

/**
 * dp 与像素换算（按系统屏幕密度）
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
