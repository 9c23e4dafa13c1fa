/*
 * Fetches one page of comments for a subject, parsed as a GenericPagingRsp of Comment. Subject
 * type and id are fixed at construction. Cursor and page size are optional values set through
 * setters; they are read when initParams builds the parameters and are included only when
 * positive.
 */
package video.comment;

import cn.callalin.android.framework.video.lib.common.model.entity.Comment;
import cn.callalin.android.framework.video.lib.common.model.entity.GenericPagingRsp;
import cn.callalin.android.framework.video.lib.utils.GenericType;
import request.BaseRequest;
import request.RequestCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论列表业务接口类
 */
public class CommentListRequest extends BaseRequest<GenericPagingRsp<Comment>> {
    private final int subjectType;
    private final long subjectId;
    /**
     * Both default to 0, which keeps the matching parameter out of the request.
     */
    private long cursor;
    private int pageSize;

    /**
     * @param subjectType 业务类型
     * @param subjectId 内容ID
     */
    public CommentListRequest(int subjectType, long subjectId) {
        this.subjectType = subjectType;
        this.subjectId = subjectId;
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected String initURL() {
        return "/api/open/comment/list-by-page.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        Map<String, String> params = new HashMap<>(4);
        params.put("subjectType", String.valueOf(subjectType));
        params.put("subjectId", String.valueOf(subjectId));
        // Non-positive values are skipped. For example, cursor 0 sends only subjectType and
        // subjectId, while cursor 120 with pageSize 20 also adds cursor="120" and pageSize="20".
        if (cursor > 0) {
            params.put("cursor", String.valueOf(cursor));
        }
        if (pageSize > 0) {
            params.put("pageSize", String.valueOf(pageSize));
        }
        return params;
    }

    @Override
    public void request(RequestCallback<GenericPagingRsp<Comment>> callback) {
        // The nested generic type is captured through an anonymous GenericType, so both the paging
        // wrapper and its Comment elements get a parse target.
        execute(new BaseRequest.TypedCallback<>(callback,
                new GenericType<GenericPagingRsp<Comment>>() {
                }.getType()));
    }
}
