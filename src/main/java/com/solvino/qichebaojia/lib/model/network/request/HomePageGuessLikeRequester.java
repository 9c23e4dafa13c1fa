package com.solvino.qichebaojia.lib.model.network.request;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.model.entity.HomePageGuessLikeEntity;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.BaseApiRequester;
import com.solvino.qichebaojia.lib.model.network.response.ItemListHolder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of guess-you-like items.
 * GET /api/open/v3/homepage/guess-like.htm
 */
public class HomePageGuessLikeRequester extends BaseApiRequester<ItemListHolder<HomePageGuessLikeEntity>> {
    private final int page;
    private final long minPrice;
    private final long maxPrice;

    public HomePageGuessLikeRequester(int page, long minPrice, long maxPrice) {
        this.page = page;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
    }

    @Override
    protected String initURL() {
        return "/api/open/v3/homepage/guess-like.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        return params("page", page, "minPrice", minPrice, "maxPrice", maxPrice);
    }

    @Override
    public void request(ApiCallback<ItemListHolder<HomePageGuessLikeEntity>> callback) {
        sendRequest(new ApiCallbackWrapper<>(callback, new TypeReference<ItemListHolder<HomePageGuessLikeEntity>>() {
        }.getType()));
    }
}
