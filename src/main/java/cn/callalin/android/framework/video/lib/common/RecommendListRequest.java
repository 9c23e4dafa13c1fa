/*
 * Builds a request for a list of recommended videos, wrapped in ItemListHolder, based on a source,
 * a rule id and a reference video id. Only values that are set are sent, and send decodes the
 * reply through a TypedCallback carrying the full generic type.
 */
package cn.callalin.android.framework.video.lib.common;

import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.framework.video.lib.common.model.entity.ItemListHolder;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;
import cn.callalin.android.framework.video.lib.utils.TypeCapture;

import videoapi.ApiCallback;
import videoapi.BaseApiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取视频推荐列表
 */
public class RecommendListRequest extends BaseApiRequest<ItemListHolder<Video>> {
    private String source;
    private long ruleId;
    private long videoId;
    private int size;

    public RecommendListRequest(String source, long ruleId, long videoId, int size) {
        this.source = source;
        this.ruleId = ruleId;
        this.videoId = videoId;
        this.size = size;
    }

    @Override
    protected String initURL() {
        return "/api/open/video/get-recommend-list.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        // Sized for the four possible keys. Empty source, ids of 0 or below and size below 1 are
        // all omitted.
        Map<String, String> params = new HashMap<>(4);
        if (StringUtils.isNotEmpty(source)) {
            params.put("source", source);
        }
        // For example, ruleId 0 with videoId 12 and size 10 sends only videoId and size, plus
        // source if it is non-empty.
        if (ruleId > 0) {
            params.put("ruleId", String.valueOf(ruleId));
        }
        if (videoId > 0) {
            params.put("videoId", String.valueOf(videoId));
        }
        if (size > 0) {
            params.put("size", String.valueOf(size));
        }
        return params;
    }

    @Override
    public void send(ApiCallback<ItemListHolder<Video>> callback) {
        execute(new BaseApiRequest.TypedCallback<ItemListHolder<Video>>(callback,
                new TypeCapture<ItemListHolder<Video>>(){}.getType()));
    }
}
