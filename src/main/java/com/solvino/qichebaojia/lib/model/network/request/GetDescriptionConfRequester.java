package com.solvino.qichebaojia.lib.model.network.request;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.BaseApiRequester;
import com.solvino.qichebaojia.lib.model.network.response.DescriptionConfRsp;
import java.util.HashMap;
import java.util.Map;

/**
 * The rotating search hints of the home page.
 * GET /api/open/v3/config/get-description-conf.htm
 */
public class GetDescriptionConfRequester extends BaseApiRequester<DescriptionConfRsp> {
    private final long minPrice;
    private final long maxPrice;

    public GetDescriptionConfRequester(long minPrice, long maxPrice) {
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
    }

    @Override
    protected String initURL() {
        return "/api/open/v3/config/get-description-conf.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        return params("minPrice", minPrice, "maxPrice", maxPrice);
    }

    @Override
    public void request(ApiCallback<DescriptionConfRsp> callback) {
        sendRequest(new ApiCallbackWrapper<>(callback, new TypeReference<DescriptionConfRsp>() {
        }.getType()));
    }
}
