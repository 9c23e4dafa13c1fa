package com.solvino.qichebaojia.lib.model.network.request;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.model.entity.CalculateConfigEntity;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.BaseApiRequester;
import java.util.HashMap;
import java.util.Map;

/**
 * The rates and options of the cost calculator.
 * GET /api/open/v3/calculator/config.htm
 */
public class CalculatorConfigRequester extends BaseApiRequester<CalculateConfigEntity> {

    @Override
    protected String initURL() {
        return "/api/open/v3/calculator/config.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        return new HashMap<>();
    }

    @Override
    public void request(ApiCallback<CalculateConfigEntity> callback) {
        sendRequest(new ApiCallbackWrapper<>(callback, new TypeReference<CalculateConfigEntity>() {
        }.getType()));
    }
}
