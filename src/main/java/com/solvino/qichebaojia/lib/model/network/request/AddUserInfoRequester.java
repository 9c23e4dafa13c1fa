package com.solvino.qichebaojia.lib.model.network.request;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.BaseApiRequester;
import java.util.HashMap;
import java.util.Map;

/**
 * Saves the buyer profile (gender, budget in 10,000 yuan, era) of step 1.
 * GET /api/open/v3/user-dna/add-user-info.htm
 */
public class AddUserInfoRequester extends BaseApiRequester<Boolean> {
    private final int gender;
    private final int minPrice;
    private final int maxPrice;
    private final String era;

    public AddUserInfoRequester(int gender, int minPrice, int maxPrice, String era) {
        this.gender = gender;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.era = era;
    }

    @Override
    protected String initURL() {
        return "/api/open/v3/user-dna/add-user-info.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        return params("gender", gender, "minPrice", minPrice, "maxPrice", maxPrice, "era", era);
    }

    @Override
    public void request(ApiCallback<Boolean> callback) {
        sendRequest(new ApiCallbackWrapper<>(callback, new TypeReference<Boolean>() {
        }.getType()));
    }
}
