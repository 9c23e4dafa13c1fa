package com.solvino.qichebaojia.lib.model.network.request;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.model.entity.HomeUserPopEntity;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.BaseApiRequester;
import java.util.HashMap;
import java.util.Map;

/**
 * The promotion pop-up of the home page.
 * GET /api/open/v3/homepage/user-pop-info.htm
 */
public class HomeUserPopInfoRequester extends BaseApiRequester<HomeUserPopEntity> {
    private final String cityCode;
    private final long minPrice;
    private final long maxPrice;

    public HomeUserPopInfoRequester(String cityCode, long minPrice, long maxPrice) {
        this.cityCode = cityCode;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
    }

    @Override
    protected String initURL() {
        return "/api/open/v3/homepage/user-pop-info.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        return params("cityCode", cityCode, "minPrice", minPrice, "maxPrice", maxPrice);
    }

    @Override
    public void request(ApiCallback<HomeUserPopEntity> callback) {
        sendRequest(new ApiCallbackWrapper<>(callback, new TypeReference<HomeUserPopEntity>() {
        }.getType()));
    }
}
