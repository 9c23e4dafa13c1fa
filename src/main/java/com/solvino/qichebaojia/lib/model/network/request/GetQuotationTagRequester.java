package com.solvino.qichebaojia.lib.model.network.request;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.model.entity.EntranceInfo;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.BaseApiRequester;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Select-car tags per price-range key.
 * GET /api/open/v3/config/get-quotation-tag.htm
 */
public class GetQuotationTagRequester extends BaseApiRequester<Map<String, List<EntranceInfo>>> {

    @Override
    protected String initURL() {
        return "/api/open/v3/config/get-quotation-tag.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        return new HashMap<>();
    }

    @Override
    public void request(ApiCallback<Map<String, List<EntranceInfo>>> callback) {
        sendRequest(new ApiCallbackWrapper<>(callback, new TypeReference<Map<String, List<EntranceInfo>>>() {
        }.getType()));
    }
}
