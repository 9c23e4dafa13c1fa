package com.solvino.qichebaojia.lib.model.network.request;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.model.entity.Audio;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.BaseApiRequester;
import com.solvino.qichebaojia.lib.model.network.response.ItemListHolder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Recommended audio reviews.
 * GET /api/open/v3/audio/recommend.htm
 */
public class RecommendAudioRequester extends BaseApiRequester<ItemListHolder<Audio>> {
    private final int limit;

    public RecommendAudioRequester(int limit) {
        this.limit = limit;
    }

    @Override
    protected String initURL() {
        return "/api/open/v3/audio/recommend.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        return params("limit", limit);
    }

    @Override
    public void request(ApiCallback<ItemListHolder<Audio>> callback) {
        sendRequest(new ApiCallbackWrapper<>(callback, new TypeReference<ItemListHolder<Audio>>() {
        }.getType()));
    }
}
