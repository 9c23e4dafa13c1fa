/*
 * Sends a like for a subject, identified by type and id, to the like/like path and parses the
 * reply as BooleanResultRsp. It mirrors CommentDislikeRequest and differs only in the URL.
 */
package video.comment;

import cn.callalin.android.framework.video.lib.common.model.entity.BooleanResultRsp;
import cn.callalin.android.framework.video.lib.utils.GenericType;
import request.BaseRequest;
import request.RequestCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 喜欢业务接口类
 */
public class CommentLikeRequest extends BaseRequest<BooleanResultRsp> {
    private final int subjectType;
    private final long subjectId;

    public CommentLikeRequest(int subjectType, long subjectId) {
        this.subjectType = subjectType;
        this.subjectId = subjectId;
    }

    /**
     * Returns 0, matching CommentDislikeRequest. CommentCreateRequest returns 1, and the other
     * requests use the BaseRequest default.
     */
    @Override
    protected int method() {
        return 0;
    }

    @Override
    protected String initURL() {
        return "/api/open/like/like.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        // Both parameters are sent as decimal strings, e.g. subjectType 2 and subjectId 5 give
        // subjectType="2" and subjectId="5".
        Map<String, String> params = new HashMap<>(2);
        params.put("subjectType", String.valueOf(subjectType));
        params.put("subjectId", String.valueOf(subjectId));
        return params;
    }

    @Override
    public void request(RequestCallback<BooleanResultRsp> callback) {
        execute(new BaseRequest.TypedCallback<>(callback,
                new GenericType<BooleanResultRsp>() {
                }.getType()));
    }
}
