package com.solvino.qichebaojia.lib.model.network.request;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.BaseApiRequester;
import com.solvino.qichebaojia.lib.model.network.response.ReputationCarListRsp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The reputation score of a serial.
 * GET /api/open/v3/reputation/car-list.htm
 */
public class ReputationCarListRequester extends BaseApiRequester<ReputationCarListRsp> {
    private final long serialId;

    public ReputationCarListRequester(long serialId) {
        this.serialId = serialId;
    }

    @Override
    protected String initURL() {
        return "/api/open/v3/reputation/car-list.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        return params("serialId", serialId);
    }

    @Override
    public void request(ApiCallback<ReputationCarListRsp> callback) {
        sendRequest(new ApiCallbackWrapper<>(callback, new TypeReference<ReputationCarListRsp>() {
        }.getType()));
    }

    /**
     * Blocking request (not on the main thread): the response, or null on any failure.
     */
    public ReputationCarListRsp syncRequest() {
        return syncRequest(new TypeReference<ReputationCarListRsp>() {
        }.getType());
    }
}
