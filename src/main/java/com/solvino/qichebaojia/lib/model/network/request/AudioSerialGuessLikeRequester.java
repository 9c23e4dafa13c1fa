package com.solvino.qichebaojia.lib.model.network.request;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.model.entity.SerialAudioList;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.BaseApiRequester;
import com.solvino.qichebaojia.lib.model.network.response.ItemListHolder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serials with audio the user may like.
 * GET /api/open/v3/audio/serial-guess-like.htm
 */
public class AudioSerialGuessLikeRequester extends BaseApiRequester<ItemListHolder<SerialAudioList>> {

    @Override
    protected String initURL() {
        return "/api/open/v3/audio/serial-guess-like.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        return new HashMap<>();
    }

    @Override
    public void request(ApiCallback<ItemListHolder<SerialAudioList>> callback) {
        sendRequest(new ApiCallbackWrapper<>(callback, new TypeReference<ItemListHolder<SerialAudioList>>() {
        }.getType()));
    }
}
