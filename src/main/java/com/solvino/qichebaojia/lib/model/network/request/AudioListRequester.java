package com.solvino.qichebaojia.lib.model.network.request;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.model.entity.Audio;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.BaseApiRequester;
import com.solvino.qichebaojia.lib.model.network.response.GenericPagingRsp;
import java.util.HashMap;
import java.util.Map;

/**
 * One page of audio reviews by we-media or by tag.
 * GET /api/open/v3/audio/list.htm
 */
public class AudioListRequester extends BaseApiRequester<GenericPagingRsp<Audio>> {
    private final long weMediaId;
    private final long tagId;
    private final long cursor;
    private final int limit;

    public AudioListRequester(long weMediaId, long tagId, long cursor, int limit) {
        this.weMediaId = weMediaId;
        this.tagId = tagId;
        this.cursor = cursor;
        this.limit = limit;
    }

    @Override
    protected String initURL() {
        return "/api/open/v3/audio/list.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        return params("weMediaId", weMediaId>0?weMediaId:null, "tagId", tagId>0?tagId:null, "cursor", cursor, "limit", limit);
    }

    @Override
    public void request(ApiCallback<GenericPagingRsp<Audio>> callback) {
        sendRequest(new ApiCallbackWrapper<>(callback, new TypeReference<GenericPagingRsp<Audio>>() {
        }.getType()));
    }
}
