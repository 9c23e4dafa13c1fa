package cn.callalin.android.ui.framework.http.request;

import cn.callalin.android.core.api.cache.CacheConfig;

/**
 * A request built by a request builder; {@link #execute()} runs it in the background.
 */
public abstract class HttpRequest<T> {

    protected boolean cacheEnabled;
    protected CacheConfig cacheConfig;

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setCacheConfig(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    public abstract void execute();
}
