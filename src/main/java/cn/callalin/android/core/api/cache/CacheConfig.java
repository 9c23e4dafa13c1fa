package cn.callalin.android.core.api.cache;

/**
 * How long a cached GET answer of a {@link CacheApi} stays fresh.
 */
public class CacheConfig {

    private static final long DEFAULT_CACHE_MILLIS = 5 * 60 * 1000L;

    private final long cacheMillis;

    public CacheConfig(long cacheMillis) {
        this.cacheMillis = cacheMillis;
    }

    public static CacheConfig defaultConfig() {
        return new CacheConfig(DEFAULT_CACHE_MILLIS);
    }

    public long getCacheMillis() {
        return cacheMillis;
    }
}
