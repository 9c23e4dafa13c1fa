package com.solvino.qichebaojia.lib.model.network.request;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.model.entity.AudioSerialGroup;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.BaseApiRequester;
import com.solvino.qichebaojia.lib.model.network.response.ItemListHolder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Audio reviews grouped by serial.
 * GET /api/open/v3/audio/serial-group.htm
 */
public class AudioSerialGroupRequester extends BaseApiRequester<ItemListHolder<AudioSerialGroup>> {

    @Override
    protected String initURL() {
        return "/api/open/v3/audio/serial-group.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        return new HashMap<>();
    }

    @Override
    public void request(ApiCallback<ItemListHolder<AudioSerialGroup>> callback) {
        sendRequest(new ApiCallbackWrapper<>(callback, new TypeReference<ItemListHolder<AudioSerialGroup>>() {
        }.getType()));
    }
}
