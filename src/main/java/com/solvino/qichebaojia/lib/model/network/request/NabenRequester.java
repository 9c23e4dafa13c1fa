package com.solvino.qichebaojia.lib.model.network.request;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.BaseApiRequester;
import com.solvino.qichebaojia.lib.model.network.response.NabenRsp;
import java.util.HashMap;
import java.util.Map;

/**
 * The driving-test ("拿本") panel: entrances and video cards.
 * GET /api/open/v3/partner/naben.htm
 */
public class NabenRequester extends BaseApiRequester<NabenRsp> {

    @Override
    protected String initURL() {
        return "/api/open/v3/partner/naben.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        return new HashMap<>();
    }

    @Override
    public void request(ApiCallback<NabenRsp> callback) {
        sendRequest(new ApiCallbackWrapper<>(callback, new TypeReference<NabenRsp>() {
        }.getType()));
    }
}
