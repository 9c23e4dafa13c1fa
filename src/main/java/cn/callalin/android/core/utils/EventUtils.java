package cn.callalin.android.core.utils;

import android.content.Context;

import java.util.Map;

/**
 * Event statistics; hands every event to {@link CoreLogger}.
 */
public final class EventUtils {

    private EventUtils() {
    }

    public static void onEvent(Context context, String group, String event) {
        CoreLogger.onEvent(group, event);
    }

    public static void onEvent(String group, String event, Map<String, ?> params, long duration) {
        CoreLogger.onEvent(group, event, params, duration);
    }
}
