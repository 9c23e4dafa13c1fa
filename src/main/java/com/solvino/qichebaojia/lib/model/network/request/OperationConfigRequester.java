package com.solvino.qichebaojia.lib.model.network.request;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.model.entity.OperationConfigEntity;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.BaseApiRequester;
import java.util.HashMap;
import java.util.Map;

/**
 * The operation slot of the car-library tab.
 * GET /api/open/v3/config/operation.htm
 */
public class OperationConfigRequester extends BaseApiRequester<OperationConfigEntity> {

    @Override
    protected String initURL() {
        return "/api/open/v3/config/operation.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        return new HashMap<>();
    }

    @Override
    public void request(ApiCallback<OperationConfigEntity> callback) {
        sendRequest(new ApiCallbackWrapper<>(callback, new TypeReference<OperationConfigEntity>() {
        }.getType()));
    }
}
