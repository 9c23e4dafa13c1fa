package com.solvino.qichebaojia.lib.model.network.request;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.model.entity.HomePageWorthBuyEntity;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.BaseApiRequester;
import com.solvino.qichebaojia.lib.model.network.response.ItemListHolder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Worth-buying cars of the home page.
 * GET /api/open/v3/homepage/worth-buy.htm
 */
public class HomePageWorthBuyRequester extends BaseApiRequester<ItemListHolder<HomePageWorthBuyEntity>> {
    private final String cityCode;
    private final long minPrice;
    private final long maxPrice;

    public HomePageWorthBuyRequester(String cityCode, long minPrice, long maxPrice) {
        this.cityCode = cityCode;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
    }

    @Override
    protected String initURL() {
        return "/api/open/v3/homepage/worth-buy.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        return params("cityCode", cityCode, "minPrice", minPrice, "maxPrice", maxPrice);
    }

    @Override
    public void request(ApiCallback<ItemListHolder<HomePageWorthBuyEntity>> callback) {
        sendRequest(new ApiCallbackWrapper<>(callback, new TypeReference<ItemListHolder<HomePageWorthBuyEntity>>() {
        }.getType()));
    }
}
