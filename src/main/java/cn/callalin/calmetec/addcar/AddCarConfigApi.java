/*
 * Fetches the add-vehicle configuration from the query host and keeps it in a static field shared
 * by all instances. getConfig returns the cached value when present. Otherwise it requests the
 * config, stores the parsed data and returns it.
 */
package cn.callalin.calmetec.addcar;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.sdk.weizhang.utils.HostUtils;

/**
 * 获取添加车辆的配置，并在内存中缓存
 */
public class AddCarConfigApi extends cn.callalin.android.core.api.BaseApi {
    /**
     * Null until a request returns data. The static setter and getter read and write it under the
     * class lock.
     */
    private static EditConfigData cachedConfig;

    @Override
    public String getApiHost() {
        return HostUtils.getQueryHost();
    }

    @Override
    public String getSignKey() {
        return "";
    }

    private synchronized static void setCachedConfig(EditConfigData config) {
        cachedConfig = config;
    }

    public synchronized static EditConfigData getCachedConfig() {
        return cachedConfig;
    }

    /**
     * If the request throws, nothing is cached and the exception reaches the caller. If the parsed
     * data is null, the cache stays null and the next call requests again.
     */
    public EditConfigData getConfig() throws InternalException, ApiException, HttpException {
        EditConfigData configData = getCachedConfig();
        if (configData == null) {
            configData = httpGet("/api/open/query/get-add-vehicle-config.htm").getData(EditConfigData.class);
            setCachedConfig(configData);
        }
        return configData;
    }
}
