/*
 * Fetches per-city rule data from the query host that WZManager supplies. queryCityRules puts the
 * city code into a path, getApi signs it with buildSignedUrl and sends a GET request, and each
 * element of the response's "data" array becomes one CityRuleData. Every failure that
 * queryCityRules catches becomes FetchFailedException.
 */
package cn.callalin.sdk.weizhang.api;

import android.support.annotation.Nullable;

import urlutil.UrlParamUtils;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.api.request.CallalinRequest;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.sdk.weizhang.WZManager;
import cn.callalin.sdk.weizhang.cityrule.CityRuleData;
import cn.callalin.sdk.weizhang.utils.WZConnUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Used through the single INSTANCE, since the constructor is private.
 */
public class QueryApi {

    private static final String TAG = QueryApi.class.getSimpleName();
    public static final QueryApi INSTANCE = new QueryApi();

    private QueryApi() {}

    private String getApiHost() {
        return WZManager.getInstance().getQueryHost();
    }

    /**
     * Has no message or cause; the underlying exception is only logged.
     */
    public static class FetchFailedException extends Exception {}

    public List<CityRuleData> queryCityRules(String cityCode) throws FetchFailedException {
        try {
            // The city code is appended to the query string unchanged.
            ApiResponse apiResponse = getApi("/api/open/city-rule.htm?cityCode=" + cityCode, null);
            JSONObject jsonObject = apiResponse.getJsonObject();
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // A missing "data" array counts as failure, while an empty one gives an empty list.
            if (jsonArray == null) {
                throw new FetchFailedException();
            }
            List<CityRuleData> cityRuleDataList = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject subObject = jsonArray.getJSONObject(i);
                cityRuleDataList.add(new CityRuleData(subObject.toString()));
            }
            return cityRuleDataList;
        } catch (ApiException | HttpException | InternalException | JSONException | org.json.JSONException jsonException) {
            LogUtils.d(TAG, jsonException);
            throw new FetchFailedException();
        }
    }

    protected ApiResponse getApi(String uri, @Nullable Map<String, String> params) throws ApiException, HttpException, InternalException {
        try {
            String url = buildSignedUrl(getApiHost(), uri, params);
            return new CallalinRequest(CallalinRequest.HttpMethod.GET, url, null, null, null, null, null).executeRequest();
        } catch (ApiException | InternalException | HttpException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new InternalException(exception);
        }
    }
    /**
     * Adds an "_r" value, a UUID with its dashes removed (32 hex characters), so that no two URLs
     * are the same; a caller parameter named "_r" overwrites it because the caller's parameters
     * are copied in afterwards.
     */
    public static String buildSignedUrl(String host, String url, Map<String, String> postParams) {
        StringBuilder builder = new StringBuilder(url);
        Map<String, String> map = new HashMap<String, String>();
        String random = UUID.randomUUID().toString().replace("-", "");
        map.put("_r", random);
        if (!CollectionUtils.isEmpty(postParams)) {
            for (Map.Entry<String, String> entry : postParams.entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        UrlParamUtils.appendParams(builder, "", map, true, null);
        // The signature covers only the path and query; the host is prepended afterwards.
        return host + WZConnUtils.signWeizhangURLWrapper(builder.toString());
    }
}
