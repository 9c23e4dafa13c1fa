package advert.support;

import android.os.SystemClock;

import ad.debug.AdLogger;
import cn.callalin.android.sdk.advert.egg.data.AdLogType;

/**
 * Measures how long one step of an ad load takes and writes it to the ad log. Durations below the
 * minimum are not logged; a cancelled timer logs nothing.
 */
public class DurationTimer {
    private final int adId;
    private long minDurationMs;
    private long startTime;
    private boolean cancelled;

    public DurationTimer(int adId, long minDurationMs) {
        this.adId = adId;
        this.minDurationMs = minDurationMs;
        this.startTime = SystemClock.elapsedRealtime();
    }

    public static DurationTimer startForAd(int adId) {
        return new DurationTimer(adId, 0).restart();
    }

    public DurationTimer restart() {
        startTime = SystemClock.elapsedRealtime();
        cancelled = false;
        return this;
    }

    public DurationTimer setMinDuration(long minDurationMs) {
        this.minDurationMs = minDurationMs;
        return this;
    }

    public long getElapsed() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Logs the time since the last restart under the given step name, then starts the next step.
     */
    public long logElapsed(String step) {
        long elapsed = getElapsed();
        if (!cancelled && elapsed >= minDurationMs) {
            AdLogger.logWithId(adId, step + " cost " + elapsed + "ms", AdLogType.DEBUG);
        }
        startTime = SystemClock.elapsedRealtime();
        return elapsed;
    }
}
