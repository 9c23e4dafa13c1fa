package cn.callalin.calmetec.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期显示工具
 */
public final class CalmetecDateUtils {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    private CalmetecDateUtils() {
    }

    /**
     * 距给定日期（yyyy-MM-dd）的剩余时间，如"还剩12天"、"已过期3天"；无法解析时返回空串
     */
    public static String formatRemainTime(String date) {
        if (date == null || date.length() == 0) {
            return "";
        }
        try {
            Date target = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
            long days = (target.getTime() - CarNoUtils.getTodayMillis()) / DAY;
            if (days < 0) {
                return "已过期" + (-days) + "天";
            }
            return "还剩" + days + "天";
        } catch (ParseException e) {
            return "";
        }
    }
}
