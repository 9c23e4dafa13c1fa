package com.solvino.qichebaojia.lib.model.network.request;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.BaseApiRequester;
import com.solvino.qichebaojia.lib.model.network.response.AuthenticateRsp;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends an SMS code to a phone.
 * GET /api/open/v3/auth/send-code.htm
 */
public class FetchAuthCodeRequester extends BaseApiRequester<AuthenticateRsp> {
    private final String phone;

    public FetchAuthCodeRequester(String phone) {
        this.phone = phone;
    }

    @Override
    protected String initURL() {
        return "/api/open/v3/auth/send-code.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        return params("phone", phone);
    }

    @Override
    public void request(ApiCallback<AuthenticateRsp> callback) {
        sendRequest(new ApiCallbackWrapper<>(callback, new TypeReference<AuthenticateRsp>() {
        }.getType()));
    }
}
