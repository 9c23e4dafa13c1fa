package stat;

import android.util.LongSparseArray;

/** Remembers when each video started preparing, to time its start-up. */
public class PlayStatHelper {
    private final LongSparseArray<Long> prepareTimes = new LongSparseArray<Long>();

    public void recordPrepare(long videoId) {
        prepareTimes.put(videoId, System.currentTimeMillis());
    }

    /** Milliseconds since the video started preparing, or -1 when it never did. */
    public long elapsedSincePrepare(long videoId) {
        Long start = prepareTimes.get(videoId);
        return start == null ? -1 : System.currentTimeMillis() - start;
    }
}
