package cn.callalin.android.core.api.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.BaseApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;

/**
 * A {@link BaseApi} whose successful GET answers are kept (in SharedPreferences, keyed by host and
 * path) and served again until they are older than the {@link CacheConfig} allows.
 */
public abstract class CacheApi extends BaseApi {

    private static final String PREFS_NAME = "__core_api_cache__";
    private static final String FIELD_TIME = "time";
    private static final String FIELD_BODY = "body";

    private final CacheConfig cacheConfig;

    public CacheApi() {
        this(CacheConfig.defaultConfig());
    }

    public CacheApi(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig == null ? CacheConfig.defaultConfig() : cacheConfig;
    }

    /** The given config, or the fallback when none is given. */
    protected static CacheConfig mergeConfig(CacheConfig config, CacheConfig fallback) {
        return config != null ? config : fallback;
    }

    @Override
    protected ApiResponse httpGet(String path) throws ApiException, HttpException, InternalException {
        String key = cacheKey(path);
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            String cached = prefs.getString(key, null);
            if (cached != null) {
                try {
                    JSONObject entry = JSON.parseObject(cached);
                    long age = System.currentTimeMillis() - entry.getLongValue(FIELD_TIME);
                    if (age >= 0 && age < cacheConfig.getCacheMillis()) {
                        return new ApiResponse(entry.getJSONObject(FIELD_BODY));
                    }
                } catch (Exception ignored) {
                    // a broken entry is fetched again
                }
            }
        }
        ApiResponse response = super.httpGet(path);
        if (prefs != null) {
            JSONObject entry = new JSONObject();
            entry.put(FIELD_TIME, System.currentTimeMillis());
            entry.put(FIELD_BODY, response.getJsonObject());
            prefs.edit().putString(key, entry.toJSONString()).apply();
        }
        return response;
    }

    private String cacheKey(String path) {
        String p = path == null ? "" : path;
        if (p.startsWith("http://") || p.startsWith("https://")) {
            return p;
        }
        return getApiHost() + p;
    }

    private static SharedPreferences prefs() {
        Context context = CallalinConfig.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
