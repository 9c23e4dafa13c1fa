package cn.callalin.android.core.stat.oort.bridge;

import java.util.Map;

import cn.callalin.android.core.utils.CoreLogger;

/**
 * Bridge of the statistics events; hands them to {@link CoreLogger}.
 */
public final class OortBridgeUtils {

    private OortBridgeUtils() {
    }

    public static void onEvent(String group, String event, Map<String, ?> params, long duration) {
        CoreLogger.onEvent(group, event, params, duration);
    }
}
