package timer;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Times an event between start and stop, per event key and tag.
 */
public final class EventTimer {

    private static final Map<String, EventTimer> RUNNING = new HashMap<>();

    private final long startTime;
    private final Map<String, String> params;
    private long duration;

    private EventTimer(long startTime, Map<String, String> params) {
        this.startTime = startTime;
        this.params = params;
    }

    /** Starts (or restarts) the timer of key and tag. */
    public static synchronized void start(String key, String tag, Map<String, String> params) {
        RUNNING.put(id(key, tag), new EventTimer(SystemClock.elapsedRealtime(), params));
    }

    /** Stops the timer of key and tag; a timer never started has duration 0. */
    public static synchronized EventTimer stop(String key, String tag) {
        EventTimer timer = RUNNING.remove(id(key, tag));
        if (timer == null) {
            return new EventTimer(0, null);
        }
        timer.duration = SystemClock.elapsedRealtime() - timer.startTime;
        return timer;
    }

    /** Milliseconds between start and stop. */
    public long getDuration() {
        return duration;
    }

    public Map<String, String> getParams() {
        return params;
    }

    private static String id(String key, String tag) {
        return key + "#" + tag;
    }
}
