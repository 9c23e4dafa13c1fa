/*
 * Subclasses supply the host, path, sign key, response class and parameters. build gathers these
 * together with the stored method, cache, config and callback into a FastJsonRequest. The setters
 * return the builder so calls can be chained.
 */
package cn.callalin.calmetec.weizhang.request;

import cn.callalin.android.core.api.cache.CacheConfig;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.api.request.RequestConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 构造基于Json返回的请求.
 */
public abstract class JsonRequestBuilder<T> implements Buildable<T> {

    /**
     * Requests are GET unless a subclass calls setMethod.
     */
    private int method = ApiRequest.HttpMethod.GET;
    private boolean needCache = false;
    private CacheConfig cacheConfig = null;
    private RequestConfig config = null;
    private ResponseListener<T> callback;

    protected JsonRequestBuilder() {
    }

    protected JsonRequestBuilder setMethod(int method) {
        this.method = method;
        return this;
    }

    public JsonRequestBuilder setCallback(ResponseListener<T> listener) {
        this.callback = listener;
        return this;
    }

    public JsonRequestBuilder setNeedCache(boolean needCache) {
        this.needCache = needCache;
        return this;
    }

    public JsonRequestBuilder setCacheConfig(CacheConfig config) {
        this.cacheConfig = config;
        return this;
    }

    public JsonRequestBuilder setConfig(RequestConfig config) {
        this.config = config;
        return this;
    }

    /**
     * 返回暴露的参数.
     */
    protected Map<String, String> getExposedParams() {
        return null;
    }

    /**
     * Hook for subclasses; the default adds nothing. A new, empty Params arrives on each build.
     */
    protected void fillParams(Params params) {

    }

    /**
     * 返回request的响应类型.
     */
    protected abstract Class<T> getResponseClass();

    /**
     * 返回域名
     */
    protected abstract String getUrlHost();

    /**
     * 返回地址的path部分
     */
    protected abstract String getUrlPath();

    /**
     * 返回签名时加盐的key.
     */
    protected abstract String getSignKey();

    /**
     * Each call builds a new request from the builder's current settings. Changing the builder
     * later does not affect requests already built.
     */
    public final ApiRequest<T> build() {
        Params paramsMap = new Params();
        fillParams(paramsMap);

        ApiRequest<T> apiRequest = new FastJsonRequest<T>(this.method, getUrlHost(), getUrlPath(), getSignKey(), paramsMap.getParamMap(),
                getExposedParams(), this.callback, getResponseClass());
        apiRequest.setNeedCache(this.needCache);
        apiRequest.setCacheConfig(this.cacheConfig);
        apiRequest.setConfig(this.config);
        return apiRequest;
    }

    /**
     * String parameter map. A repeated key overwrites the earlier value.
     */
    public static final class Params implements Serializable {
        private final Map<String, String> params = new HashMap<String, String>();

        /**
         * 参数不为空才会放入
         */
        public void put(String key, Object value) {
            // Example: put("n", 5) stores "5". put("s", "") and put("s", null) store nothing, and
            // an empty key is ignored.
            if (StringUtils.isEmpty(key))
                return;
            if (value == null)
                return;
            String valueStr = String.valueOf(value);
            if (StringUtils.isEmpty(valueStr))
                return;

            params.put(key, valueStr);
        }

        /**
         * key不为空就会放进去, 不管value是否为空
         */
        public void putEvenEmpty(String key, Object value) {
            if (StringUtils.isEmpty(key))
                return;

            // String.valueOf(null) yields the text "null", so putEvenEmpty("k", null) stores
            // "null".
            params.put(key, String.valueOf(value));
        }

        public String get(String key) {
            return params.get(key);
        }

        public Map<String, String> getParamMap() {
            // Returns the live internal map rather than a copy.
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
