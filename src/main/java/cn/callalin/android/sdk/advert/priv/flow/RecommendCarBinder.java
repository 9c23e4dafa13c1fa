package cn.callalin.android.sdk.advert.priv.flow;

import advert.support.Size;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shared state of feed video items: the known display size of each video, by video url, so
 * that a player can size its view before the video reports its own size.
 */
public final class RecommendCarBinder {
    public static final CacheHolder cacheHolder = new CacheHolder();

    private RecommendCarBinder() {
    }

    public static final class CacheHolder {
        private final Map<String, Size> sizes = new ConcurrentHashMap<>();

        public Map<String, Size> sizeMap() {
            return sizes;
        }
    }
}
