package advert.support;

import android.util.Log;

import ad.debug.AdLogger;
import cn.callalin.android.sdk.advert.egg.data.AdLogType;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the SDK's own statistic events (startup ad steps, close clicks, image download times)
 * and writes each one to the ad log.
 */
public final class AdStatistics {
    private static final String TAG = "AdStatistics";
    private static final Map<String, Integer> COUNTS = new HashMap<>();

    private AdStatistics() {
    }

    public static void onEvent(String event) {
        record(0, 0, event);
    }

    public static void recordEvent(String event, int adId) {
        record(adId, 0, event);
    }

    public static void recordEventWithIds(String event, int adId, int advertId) {
        record(adId, advertId, event);
    }

    public static void recordStartupEvent(String event, int adId, int advertId) {
        record(adId, advertId, event);
    }

    public static void postEvent(int spaceId, String event) {
        record(spaceId, 0, event);
    }

    public static void recordCloseClick(int adId) {
        record(adId, 0, "点击关闭");
    }

    public static void recordDownloadTime(int adId, int advertId, long downloadTimeMs) {
        record(adId, advertId, "图片下载耗时:" + downloadTimeMs);
    }

    public static synchronized int getCount(String event) {
        Integer count = COUNTS.get(event);
        return count == null ? 0 : count;
    }

    private static void record(int adId, int advertId, String event) {
        if (event == null) {
            return;
        }
        synchronized (AdStatistics.class) {
            Integer count = COUNTS.get(event);
            COUNTS.put(event, count == null ? 1 : count + 1);
        }
        Log.d(TAG, "event:" + event + ",adId:" + adId + ",advertId:" + advertId);
        AdLogger.logRaw(adId, advertId, "统计:" + event, AdLogType.INFO);
    }
}
