package com.solvino.qichebaojia.lib.model.network.request;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.model.entity.WeMedia;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.BaseApiRequester;
import com.solvino.qichebaojia.lib.model.network.response.ItemListHolder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * We-media authors of the audio home.
 * GET /api/open/v3/audio/we-media-list.htm
 */
public class WeMediaListRequester extends BaseApiRequester<ItemListHolder<WeMedia>> {
    private final int limit;

    public WeMediaListRequester(int limit) {
        this.limit = limit;
    }

    @Override
    protected String initURL() {
        return "/api/open/v3/audio/we-media-list.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        return params("limit", limit);
    }

    @Override
    public void request(ApiCallback<ItemListHolder<WeMedia>> callback) {
        sendRequest(new ApiCallbackWrapper<>(callback, new TypeReference<ItemListHolder<WeMedia>>() {
        }.getType()));
    }
}
