/*
 * Routes analytics events, page starts and ends, and timed events to CoreLogger or
 * OortBridgeUtils. Timed events work as a pair: onEventStart starts an EventTimer for a key and
 * tag, and onEventEnd stops it and reports the measured duration. The Context arguments of the
 * event methods are not used.
 */
package app.common;

import android.content.Context;

import cn.callalin.android.core.stat.oort.bridge.OortBridgeUtils;
import cn.callalin.android.core.utils.CoreLogger;

import java.util.Map;

public class StatisticsUtils {

    public static final String TAG = "Optimus-Statistics";

    public static void onEvent(String id, String tag, Map<String, Object> extend,
                               long duration) {
        CoreLogger.onEvent(id, tag, extend, duration);
    }

    public static void onPageStart(Context context, String pageName) {
        CoreLogger.onPageStart(context, pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        CoreLogger.onPageEnd(context, pageName);
    }

    public static void onEvent(Context context, String key, String tag) {
        // Sends no extension map and a zero duration.
        CoreLogger.onEvent(key, tag, null, 0);
    }

    public static void onEventDuration(Context context, String key, String tag,
                                       long duration) {
        // Unlike the other onEvent methods, this one reports through OortBridgeUtils rather than
        // CoreLogger.
        OortBridgeUtils.onEvent(key, tag, null, duration);
    }

    public static void onEventStart(Context context, String key, String tag) {
        timer.EventTimer.start(key, tag, null);
    }

    public static void onEventEnd(Context context, String key, String tag) {
        // The key and tag must match those given to onEventStart, so that the same timer is
        // stopped.
        OortBridgeUtils.onEvent(key, tag, null, timer.EventTimer.stop(key, tag).getDuration());
    }

}
