package com.solvino.qichebaojia.lib.model.network.request;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.BaseApiRequester;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hot serials for a price-range key or a city.
 * GET /api/open/v3/homepage/hot-serial.htm
 */
public class HomepageHotSerialRequester extends BaseApiRequester<List<SerialEntity>> {
    private final String filter;
    private final boolean needPrice;

    public HomepageHotSerialRequester(String filter, boolean needPrice) {
        this.filter = filter;
        this.needPrice = needPrice;
    }

    @Override
    protected String initURL() {
        return "/api/open/v3/homepage/hot-serial.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        return params("filter", filter, "needPrice", needPrice);
    }

    @Override
    public void request(ApiCallback<List<SerialEntity>> callback) {
        sendRequest(new ApiCallbackWrapper<>(callback, new TypeReference<List<SerialEntity>>() {
        }.getType()));
    }
}
