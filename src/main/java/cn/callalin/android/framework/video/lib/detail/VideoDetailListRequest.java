package cn.callalin.android.framework.video.lib.detail;

import java.util.HashMap;
import java.util.Map;

import cn.callalin.android.framework.video.lib.common.model.entity.ItemListHolder;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;
import cn.callalin.android.framework.video.lib.utils.TypeCapture;
import videoapi.ApiCallback;
import videoapi.BaseApiRequest;

/** The videos of a comma-separated id list, in that order. */
public class VideoDetailListRequest extends BaseApiRequest<ItemListHolder<Video>> {
    private final String idList;

    public VideoDetailListRequest(String idList) {
        this.idList = idList;
    }

    @Override
    protected String initURL() {
        return "/api/open/video/get-video-list-by-ids.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("videoIds", idList == null ? "" : idList);
        return params;
    }

    @Override
    public void send(ApiCallback<ItemListHolder<Video>> callback) {
        execute(new TypedCallback<ItemListHolder<Video>>(callback, new TypeCapture<ItemListHolder<Video>>() {
        }.getType()));
    }
}
