/*
 * Static accessors for small app-wide values kept by MiscUtils in the preference store named
 * PREFS_NAME, plus topic-type and label-type codes; club order and new-user status are fixed
 * constants rather than stored values.
 */
package cn.callalin.android.saturn.data;

import cn.callalin.android.core.utils.MiscUtils;

public class SaturnData {
    private final static String PREFS_NAME = "_saturn_data_";

    public static final int TOPIC_TYPE_UNKONWN = -1;
    public static final int TOPIC_TYPE_ALL = 0;
    public static final int TOPIC_TYPE_NEW = 1;
    public static final int TOPIC_TYPE_JINGHUA = 2;
    public static final int TOPIC_TYPE_HOT = 3;
    public static final int TOPIC_TYPE_CITY = 4;

    public static final int LABEL_TYPE_JINGHUA = 5;
    public static final int LABEL_TYPE_NEW = 6;
    public static final int LABEL_TYPE_CITY = 7;

    public static void setTopicType(int value) {
        MiscUtils.setInt(PREFS_NAME, "topicType", value);
    }

    public static int getTopicType() {
        // TOPIC_TYPE_NEW is passed as the fallback when no topic type has been stored.
        return MiscUtils.getInt(PREFS_NAME, "topicType", TOPIC_TYPE_NEW);
    }

    public static int getUnReadMessageCount() {
        return MiscUtils.getInt(PREFS_NAME, "unReadMessageCount", 0);
    }

    public static void saveUnReadMessageCount(int count) {
        MiscUtils.setInt(PREFS_NAME, "unReadMessageCount", count);
    }

    public static String getClubOrder() {
        return "1,2,3";
    }

    public static boolean isNewUser() {
        return false;
    }

    public static long getLastReadTime(long clubId) {
        // Each club has its own key, so club 42 uses "club:42"; -1 is passed as the fallback,
        // marking a club with no recorded read time.
        return MiscUtils.getLong(PREFS_NAME, "club:" + clubId, -1L);
    }

    public static void setLastReadTime(long clubId) {
        // Stores the device's current wall-clock time in milliseconds.
        MiscUtils.setLong(PREFS_NAME, "club:" + clubId, System.currentTimeMillis());
    }

    public static void saveClubRefreshTime() {
        MiscUtils.setLong(PREFS_NAME, "clubRefreshTime", System.currentTimeMillis());
    }

    public static long getClubRefreshTime() {
        return MiscUtils.getLong(PREFS_NAME, "clubRefreshTime", -1L);
    }
}
