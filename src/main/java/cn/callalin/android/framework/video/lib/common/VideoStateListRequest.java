/*
 * Asks for the state of several videos at once, given a single videoIds string, and decodes the
 * reply as an ItemListHolder of VideoState through a typed callback.
 */
package cn.callalin.android.framework.video.lib.common;

import cn.callalin.android.framework.video.lib.common.model.entity.ItemListHolder;
import cn.callalin.android.framework.video.lib.common.model.entity.VideoState;
import cn.callalin.android.framework.video.lib.utils.TypeCapture;

import videoapi.ApiCallback;
import videoapi.BaseApiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 批量获取视频状态
 */
public class VideoStateListRequest extends BaseApiRequest<ItemListHolder<VideoState>> {
    /**
     * Sent exactly as given; this class does no joining or checking of the ids.
     */
    private String videoIds;

    public VideoStateListRequest(String videoIds) {
        this.videoIds = videoIds;
    }

    @Override
    protected String initURL() {
        return "/api/open/video/get-user-video-info-list.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        Map<String, String> params = new HashMap<>();
        // Unlike the other requests here, this key is always added, even when videoIds is null or
        // empty, since HashMap accepts a null value.
        params.put("videoIds", videoIds);
        return params;
    }

    @Override
    public void send(ApiCallback<ItemListHolder<VideoState>> callback) {
        execute(new BaseApiRequest.TypedCallback<ItemListHolder<VideoState>>(callback,
                new TypeCapture<ItemListHolder<VideoState>>(){}.getType()));
    }
}
