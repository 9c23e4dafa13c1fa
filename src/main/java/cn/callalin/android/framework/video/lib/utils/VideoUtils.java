package cn.callalin.android.framework.video.lib.utils;

import cn.callalin.android.core.config.ConfigManager;

/** Counts and switches of the video pages. */
public final class VideoUtils {
    private VideoUtils() {
    }

    /** 9999 → "9999", 12345 → "1.2万", 123456789 → "1.2亿". */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(Math.max(0, count));
        }
        if (count < 100000000L) {
            return trim(count / 10000.0) + "万";
        }
        return trim(count / 100000000.0) + "亿";
    }

    private static String trim(double v) {
        String s = String.format(java.util.Locale.US, "%.1f", Math.floor(v * 10) / 10);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    public static boolean isFollowEnabled() {
        return ConfigManager.getInstance().getBoolean("video_follow_enabled", true);
    }

    public static boolean isPublishEnabled() {
        return ConfigManager.getInstance().getBoolean("video_publish_enabled", true);
    }
}
