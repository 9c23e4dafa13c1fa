package com.solvino.qichebaojia.lib.model.network.request;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.app.homepage.HomePageVideoItem;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.BaseApiRequester;
import com.solvino.qichebaojia.lib.model.network.response.ItemListHolder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Short videos of the home page.
 * GET /api/open/v3/homepage/short-video.htm
 */
public class HomePageShortVideoRequester extends BaseApiRequester<ItemListHolder<HomePageVideoItem>> {
    private final int limit;

    public HomePageShortVideoRequester(int limit) {
        this.limit = limit;
    }

    @Override
    protected String initURL() {
        return "/api/open/v3/homepage/short-video.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        return params("limit", limit);
    }

    @Override
    public void request(ApiCallback<ItemListHolder<HomePageVideoItem>> callback) {
        sendRequest(new ApiCallbackWrapper<>(callback, new TypeReference<ItemListHolder<HomePageVideoItem>>() {
        }.getType()));
    }
}
