/*
 * Static helpers that report statistics events, optionally with a duration measured between
 * startTiming and sendTimedEvent. Parameters become key1, key2 and so on entries next to the event
 * id, nested under the GROUP key, and are passed to CoreLogger. In debug mode with the statistics
 * toast enabled, each event is also logged and shown as a toast on the main thread. Delayed
 * posting collapses repeated events that share an id, and postEventWithResults gathers parameter
 * values from callables before sending.
 */
package app.saturn.stat;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.CoreLogger;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.saturn.core.utils.SaturnLogger;
import cn.callalin.android.saturn.core.utils.SaturnStatistics;

import callable.CollectingCallable;
import debug.DebugConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class StatisticsHelper {
    /**
     * Start times keyed by event id. An entry is removed when its timing stops, and a second
     * startTiming with the same key overwrites the first.
     */
    private static Map<String, Long> startTimes = new HashMap<>();

    /**
     * Handler on the main looper, used for delayed posts and for cancelling pending posts by
     * token.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    private static String GROUP = "saturn";

    /**
     * 开始计时
     */
    public static void startTiming(String key) {
        if (!TextUtils.isEmpty(key)) {
            startTimes.put(key, SystemClock.elapsedRealtime());
        }
    }

    /**
     * 停止计时
     */
    private static long stopTiming(String key) {
        // Returns 0 for an empty key or one that was never started. Otherwise it returns the
        // elapsed milliseconds on the elapsedRealtime clock, which keeps counting during deep
        // sleep.
        if (TextUtils.isEmpty(key)) {
            return 0L;
        }
        long duration = 0L;
        try {
            final Long val = startTimes.get(key);
            if (val != null) {
                startTimes.remove(key);
                duration = SystemClock.elapsedRealtime() - val;
            }
        } catch (Exception e) {
            SaturnLogger.e(e);
        }
        return duration;
    }

    public static void sendTimedEvent(String id, String... params) {
        // The event id doubles as the timing key, so startTiming must have been called with the
        // same id.
        sendEventWithDuration(id, stopTiming(id), params);
    }

    public static void sendEvent(String id, String... params) {
        // -1 marks an event without a measured duration.
        sendEventWithDuration(id, -1, params);
    }

    public static void sendEventWithDuration(String id, long duration, String... params) {
        Map<String, Object> tags = buildEventParams(id, params);
        sendStatistics(GROUP, id, tags, duration);
    }

    public static void sendStatistics(String group, String id, final Map<String, Object> tags, final long duration) {
        CoreLogger.onEvent(group, id, tags, duration);
        // The debug output is posted to the main thread because it shows a Toast; an event with an
        // empty id is still reported but never shown.
        if (CallalinConfig.isDebug() && DebugConfig.statisticsToastEnabled) {
            if (StringUtils.isNotEmpty(id)) {
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        final StringBuilder builder = new StringBuilder();
                        if (tags != null) {
                            for (Map.Entry<String, Object> entry : tags.entrySet()) {
                                builder.append(entry.getKey() + "=" + entry.getValue() + "\n");
                            }
                        }
                        builder.append("duration=" + duration + "\n");
                        Log.d("saturn-statistics", builder.toString());
                        Toast.makeText(CallalinConfig.getContext(), builder.toString(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    public static void postEventDelayed(final String eventId, int delayMillis, final String... params) {
        if (StringUtils.isEmpty(eventId)) {
            return;
        }
        // Since earlier pending posts with this token are dropped, repeated calls within the delay
        // collapse into one report sent delayMillis after the last call.
        handler.removeCallbacksAndMessages(eventId); // 取消同一事件尚未执行的上报
        // postAtTime uses the uptime clock, so time spent in deep sleep does not count toward the
        // delay.
        long actions = SystemClock.uptimeMillis() + delayMillis;
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                sendEvent(eventId, params);
            }
        }, eventId, actions);
    }

    public static void postEventShortDelay(String eventId, final String... params) {
        postEventDelayed(eventId, 200, params);
    }

    /**
     * 上报带参数的统计数据
     */
    public static void postEventWithResults(final String eventId, final Callable... calls) {
        // With no callables nothing is sent, not even an event without parameters.
        if (calls == null || calls.length == 0) {
            return;
        }
        // The callables run inside CallalinConfig.execute, and the event is sent from the main
        // thread only after all of them have finished.
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                final List<String> results = new ArrayList<>();
                for (int i = 0; i < calls.length; i++) {
                    Callable call = calls[i];
                    if (call != null) {
                        Object value = null;
                        try {
                            value = call.call();
                        } catch (Exception e) {
                            SaturnLogger.e(e);
                        } finally {
                            // A null, null-returning or failing callable adds null, which keeps
                            // later results at their positions. A CollectingCallable decides for
                            // itself how its value enters the list.
                            if (value == null) {
                                results.add(null);
                            } else {
                                if (call instanceof CollectingCallable) {
                                    ((CollectingCallable) call).addResult(results, value);
                                } else {
                                    results.add(value.toString());
                                }
                            }
                        }
                    } else {
                        results.add(null);
                    }
                }
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        sendEvent(eventId, results.toArray(new String[results.size()]));
                    }
                });
            }
        });
    }

    public static void sendSaturnEvent(String eventId, String... params) {
        Map<String, Object> tags = buildEventParams(eventId, params);
        // Sends the same parameter map through a second statistics sink, passing null as the third
        // argument.
        SaturnStatistics.onEvent(eventId, tags, null);
    }

    @NonNull
    private static Map<String, Object> buildEventParams(String id, String[] params) {
        Map<String, Object> tags = new HashMap<>();
        Map<String, String> saturn = new HashMap<>();
        saturn.put("id", id);
        if (params != null && params.length > 0) {
            String k;
            String v;
            for (int i = 0; i < params.length; i++) {
                k = "key" + (i + 1);
                v = params[i];
                // Empty values are skipped, but numbering still follows the array index, so params
                // ["a", null, "c"] give key1=a and key3=c.
                if (!TextUtils.isEmpty(v)) {
                    saturn.put(k, v);
                }
            }
        }
        tags.put(GROUP, saturn);
        return tags;
    }
}
