/*
 * Template for building JSON HTTP requests. A subclass supplies the base URL, path, sign key and
 * response type, and optionally headers and parameters; callers set the callback and cache flag
 * through chained setters. build() collects parameters into a fresh Params, passes everything to
 * JsonHttpRequest and then applies the cache settings. Each call therefore produces a separate
 * request from the builder's current state.
 */
package cn.callalin.android.ui.framework.http.builder;

import cn.callalin.android.core.api.cache.CacheConfig;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.ui.framework.http.callback.ResponseCallback;
import cn.callalin.android.ui.framework.http.request.HttpRequest;
import cn.callalin.android.ui.framework.http.request.JsonHttpRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class JsonRequestBuilder<T> {

    private int requestMethod = 0;
    private ResponseCallback<T> callback;
    private boolean cacheEnabled = false;
    private CacheConfig cacheConfig = null;

    protected JsonRequestBuilder() {
    }

    protected JsonRequestBuilder setRequestMethod(int requestMethod) {
        this.requestMethod = requestMethod;
        return this;
    }

    public JsonRequestBuilder setCallback(ResponseCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public JsonRequestBuilder setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    protected abstract String getUrl();

    protected abstract String getPath();

    protected abstract Class<T> getResponseClass();

    protected abstract String getSignKey();

    /**
     * Hook for subclasses to add request parameters; build() calls it once, with an empty Params.
     */
    protected void prepareParams(Params params) {
        // 框架参数由子类自行添加
    }

    protected Map<String, String> getHeaders() {
        return null;
    }

    public final HttpRequest<T> build() {
        Params params = new Params();
        prepareParams(params);
        final HttpRequest<T> request = new JsonHttpRequest<T>(
                requestMethod,
                getUrl(),
                getPath(),
                getSignKey(),
                params.getParamMap(),
                getHeaders(),
                callback,
                getResponseClass());
        request.setCacheEnabled(cacheEnabled);
        request.setCacheConfig(cacheConfig);
        return request;
    }

    public static final class Params implements Serializable {

        private final Map<String, String> params = new HashMap<String, String>();

        public void put(String key, Object val) {
            // Silently skips an empty key, a null value or a value whose string form is empty:
            // put("page", "") adds nothing, while put("page", 2) stores "2".
            if (!StringUtils.isEmpty(key) && val != null && !StringUtils.isEmpty(String.valueOf(val))) {
                params.put(key, String.valueOf(val));
            }
        }

        public void putEvenEmpty(String key, Object val) {
            // Unlike put, keeps empty values; a null value is stored as the string "null" because
            // String.valueOf receives an Object.
            if (!StringUtils.isEmpty(key)) {
                params.put(key, String.valueOf(val));
            }
        }

        public String get(String key) {
            return params.get(key);
        }

        public Map<String, String> getParamMap() {
            // Returns the backing map itself, so changes to it show in this Params.
            return params;
        }

        public void clear() {
            params.clear();
        }

        public boolean isEmpty() {
            return params.isEmpty();
        }
    }
}
