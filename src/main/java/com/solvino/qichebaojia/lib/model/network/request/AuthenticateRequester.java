package com.solvino.qichebaojia.lib.model.network.request;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.BaseApiRequester;
import com.solvino.qichebaojia.lib.model.network.response.AuthenticateRsp;
import java.util.HashMap;
import java.util.Map;

/**
 * Checks the SMS code sent to a phone.
 * GET /api/open/v3/auth/authenticate.htm
 */
public class AuthenticateRequester extends BaseApiRequester<AuthenticateRsp> {
    private final String phone;
    private final String code;

    public AuthenticateRequester(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }

    @Override
    protected String initURL() {
        return "/api/open/v3/auth/authenticate.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        return params("phone", phone, "code", code);
    }

    @Override
    public void request(ApiCallback<AuthenticateRsp> callback) {
        sendRequest(new ApiCallbackWrapper<>(callback, new TypeReference<AuthenticateRsp>() {
        }.getType()));
    }
}
