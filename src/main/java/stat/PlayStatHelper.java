package stat;

import android.util.LongSparseArray;

import cn.callalin.android.framework.video.lib.common.model.entity.BooleanResultRsp;
import request.RequestCallback;
import video.comment.VideoPlayRequest;

/**
 * Remembers when each video started preparing, to time its start-up, and counts the play on the
 * server (VideoPlayRequest); a failed count is dropped.
 */
public class PlayStatHelper {
    private final LongSparseArray<Long> prepareTimes = new LongSparseArray<Long>();

    public void recordPrepare(long videoId) {
        prepareTimes.put(videoId, System.currentTimeMillis());
        new VideoPlayRequest(videoId).request(new RequestCallback<BooleanResultRsp>() {
            @Override
            public void onApiSuccess(BooleanResultRsp data) {
            }

            @Override
            public void onNetError(String message) {
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
            }
        });
    }

    /** Milliseconds since the video started preparing, or -1 when it never did. */
    public long elapsedSincePrepare(long videoId) {
        Long start = prepareTimes.get(videoId);
        return start == null ? -1 : System.currentTimeMillis() - start;
    }
}
