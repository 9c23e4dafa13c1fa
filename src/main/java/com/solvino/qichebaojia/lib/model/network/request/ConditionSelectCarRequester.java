package com.solvino.qichebaojia.lib.model.network.request;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.model.entity.CarCountByConditionEntity;
import com.solvino.qichebaojia.lib.model.entity.ConditionSelectCarParam;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.BaseApiRequester;
import java.util.HashMap;
import java.util.Map;

/**
 * The number of cars and serials matching the conditions.
 * GET /api/open/v3/condition-select-car/count.htm
 */
public class ConditionSelectCarRequester extends BaseApiRequester<CarCountByConditionEntity> {
    private final ConditionSelectCarParam param;

    public ConditionSelectCarRequester(ConditionSelectCarParam param) {
        this.param = param;
    }

    @Override
    protected String initURL() {
        return "/api/open/v3/condition-select-car/count.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        Map<String, String> map = new HashMap<>();
        if (param != null) {
            map.putAll(param.toParams());
        }
        return map;
    }

    @Override
    public void request(ApiCallback<CarCountByConditionEntity> callback) {
        sendRequest(new ApiCallbackWrapper<>(callback, new TypeReference<CarCountByConditionEntity>() {
        }.getType()));
    }
}
