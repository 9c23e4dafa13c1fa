package cn.callalin.android.core.api.cache;

/**
 * A {@link CacheApi} with the default cache time.
 */
public abstract class CacheableApi extends CacheApi {
}
