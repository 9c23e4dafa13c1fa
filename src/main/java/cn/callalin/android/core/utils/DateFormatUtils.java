package cn.callalin.android.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date-time formatting.
 */
public final class DateFormatUtils {

    private DateFormatUtils() {
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }
}
