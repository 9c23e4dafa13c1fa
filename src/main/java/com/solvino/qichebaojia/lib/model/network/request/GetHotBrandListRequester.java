package com.solvino.qichebaojia.lib.model.network.request;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.model.entity.BrandEntity;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.BaseApiRequester;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hot brands within a budget (yuan).
 * GET /api/open/v3/brand/hot-list.htm
 */
public class GetHotBrandListRequester extends BaseApiRequester<List<BrandEntity>> {
    private final long minPrice;
    private final long maxPrice;

    public GetHotBrandListRequester(long minPrice, long maxPrice) {
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
    }

    @Override
    protected String initURL() {
        return "/api/open/v3/brand/hot-list.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        return params("minPrice", minPrice, "maxPrice", maxPrice);
    }

    @Override
    public void request(ApiCallback<List<BrandEntity>> callback) {
        sendRequest(new ApiCallbackWrapper<>(callback, new TypeReference<List<BrandEntity>>() {
        }.getType()));
    }
}
