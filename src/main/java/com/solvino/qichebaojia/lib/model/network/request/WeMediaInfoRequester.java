package com.solvino.qichebaojia.lib.model.network.request;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.model.entity.WeMedia;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.BaseApiRequester;
import java.util.HashMap;
import java.util.Map;

/**
 * One we-media author.
 * GET /api/open/v3/audio/we-media-info.htm
 */
public class WeMediaInfoRequester extends BaseApiRequester<WeMedia> {
    private final long weMediaId;

    public WeMediaInfoRequester(long weMediaId) {
        this.weMediaId = weMediaId;
    }

    @Override
    protected String initURL() {
        return "/api/open/v3/audio/we-media-info.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        return params("weMediaId", weMediaId);
    }

    @Override
    public void request(ApiCallback<WeMedia> callback) {
        sendRequest(new ApiCallbackWrapper<>(callback, new TypeReference<WeMedia>() {
        }.getType()));
    }
}
