/*
 * Sends a video's id to the play path and parses the reply as BooleanResultRsp. It has the same
 * shape as VideoForwardRequest and differs only in the URL.
 */
package video.comment;

import cn.callalin.android.framework.video.lib.common.model.entity.BooleanResultRsp;
import cn.callalin.android.framework.video.lib.utils.GenericType;
import request.BaseRequest;
import request.RequestCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频播放后调用接口
 */
public class VideoPlayRequest extends BaseRequest<BooleanResultRsp> {
    private final long id;

    public VideoPlayRequest(long id) {
        this.id = id;
    }

    @Override
    protected String initURL() {
        return "/api/open/video/play.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        // Only the id is sent, as a decimal string, e.g. 31 gives id="31". method() is not
        // overridden, so the BaseRequest default applies.
        Map<String, String> params = new HashMap<>(1);
        params.put("id", String.valueOf(id));
        return params;
    }

    @Override
    public void request(RequestCallback<BooleanResultRsp> callback) {
        execute(new BaseRequest.TypedCallback<>(callback,
                new GenericType<BooleanResultRsp>() {
                }.getType()));
    }
}
