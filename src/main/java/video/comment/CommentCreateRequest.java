/*
 * Describes the request that creates a comment. The constructor fixes the subject, parent and
 * text, and initParams turns them into string parameters for the comment-create path. request
 * hands the caller's callback to the base execute together with a BooleanResultRsp type, which is
 * used to parse the reply.
 */
package video.comment;

import cn.callalin.android.framework.video.lib.common.model.entity.BooleanResultRsp;
import cn.callalin.android.framework.video.lib.utils.GenericType;
import request.BaseRequest;
import request.RequestCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建评论业务接口类
 */
public class CommentCreateRequest extends BaseRequest<BooleanResultRsp> {
    private final int subjectType;
    private final long subjectId;
    private final long parentId;
    private final String content;

    public CommentCreateRequest(int subjectType, long subjectId, long parentId, String content) {
        this.subjectType = subjectType;
        this.subjectId = subjectId;
        this.parentId = parentId;
        this.content = content;
    }

    /**
     * Returns 1. The like and dislike requests return 0, and the delete, list, forward and play
     * requests keep the BaseRequest default.
     */
    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected String initURL() {
        return "/api/open/comment/create.htm";
    }

    /**
     * Numbers are sent as decimal strings through String.valueOf, e.g. parentId 0 becomes "0",
     * while content is put in exactly as given.
     */
    @Override
    protected Map<String, String> initParams() {
        Map<String, String> params = new HashMap<>(2);
        params.put("subjectType", String.valueOf(subjectType));
        params.put("subjectId", String.valueOf(subjectId));
        params.put("parentId", String.valueOf(parentId));
        params.put("content", content);
        return params;
    }

    /**
     * An anonymous GenericType subclass yields a Type for BooleanResultRsp, and TypedCallback
     * wraps the caller's callback with it.
     */
    @Override
    public void request(RequestCallback<BooleanResultRsp> callback) {
        execute(new BaseRequest.TypedCallback<>(callback,
                new GenericType<BooleanResultRsp>() {
                }.getType()));
    }
}
