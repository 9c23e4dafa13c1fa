package com.solvino.qichebaojia.lib.model.network.request;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.BaseApiRequester;

import java.util.Map;

/**
 * Adds models to the user's intended cars (type = where they were picked, carIds comma-joined).
 * GET /api/open/v3/user-dna/add-intent-cars.htm
 */
public class AddIntentCarsRequester extends BaseApiRequester<Boolean> {
    private final int type;
    private final String carIds;

    public AddIntentCarsRequester(int type, String carIds) {
        this.type = type;
        this.carIds = carIds;
    }

    @Override
    protected String initURL() {
        return "/api/open/v3/user-dna/add-intent-cars.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        return params("type", type, "carIds", carIds);
    }

    @Override
    public void request(ApiCallback<Boolean> callback) {
        sendRequest(new ApiCallbackWrapper<>(callback, new TypeReference<Boolean>() {
        }.getType()));
    }
}
