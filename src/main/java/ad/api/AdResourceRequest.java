/*
 * Fetches resource URLs for a batch of ad ids, using the host of the shared AdOptions and the
 * signing key of AdConfigRequest. The ids are joined into one comma-separated query parameter. The
 * data array of the response is returned as a list of strings.
 */
package ad.api;

import android.support.annotation.RestrictTo;

import cn.callalin.android.core.api.cache.CacheApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.sdk.advert.ad.AdOptions;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

@RestrictTo(value = RestrictTo.Scope.LIBRARY)
public class AdResourceRequest extends CacheApi {

    private final AdOptions adOptions;

    public AdResourceRequest(AdOptions adOptions) {
        this.adOptions = adOptions;
    }

    @Override
    protected String getApiHost() {
        return adOptions.getInterfaceDomain();
    }

    @Override
    protected String getSignKey() {
        return AdConfigRequest.SIGN_KEY;
    }

    /**
     * Returns null rather than an empty list, both for null or empty input and for a missing or
     * empty data array.
     */
    public List<String> fetchResourceUrls(List<Long> adIds) throws InternalException, ApiException, HttpException {
        if (CollectionUtils.isEmpty(adIds)) {
            return null;
        }

        StringBuilder ids = new StringBuilder();
        for (Long adId : adIds) {
            ids.append(adId).append(",");
        }
        // Drops the trailing comma, so ids [3, 7] build "3,7," and then become "3,7". The input is
        // known to be non-empty here, so the builder holds at least one id and its comma.
        String adidList = ids.substring(0, ids.length() - 1);

        String postfix = "/api/open/v3/advert-sdk/resource.htm?adidList=" + adidList;

        JSONArray list = httpGet(postfix).getJsonObject().getJSONArray("data");
        if (list == null || list.size() <= 0) {
            return null;
        } else {
            List<String> resultList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // getString converts each array element to a string, keeping the server's order.
                resultList.add(list.getString(i));
            }
            return resultList;
        }
    }
}
