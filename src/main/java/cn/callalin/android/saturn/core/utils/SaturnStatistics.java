package cn.callalin.android.saturn.core.utils;

import android.util.Log;

import java.util.Map;

/**
 * Statistics of the community module: events are written to the log with their tags and
 * properties (no statistics server here).
 */
public final class SaturnStatistics {
    private SaturnStatistics() {
    }

    public static void onEvent(String eventId, Map<String, Object> tags, Map<String, Object> properties) {
        Log.i("saturn-stat", eventId + " " + tags + (properties == null ? "" : " " + properties));
    }
}
