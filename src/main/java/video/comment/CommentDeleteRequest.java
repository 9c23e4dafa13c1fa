/*
 * Asks the server to delete one comment by its id. request delivers the result to a callback,
 * while isDeleteSuccess uses sendSyncRequest with the same URL and parameters and returns a
 * boolean directly.
 */
package video.comment;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.framework.video.lib.common.model.entity.BooleanResultRsp;
import cn.callalin.android.framework.video.lib.utils.GenericType;
import request.BaseRequest;
import request.RequestCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除评论业务接口类
 */
public class CommentDeleteRequest extends BaseRequest<BooleanResultRsp> {
    private final long id;

    public CommentDeleteRequest(long id) {
        this.id = id;
    }

    @Override
    protected String initURL() {
        return "/api/open/comment/delete.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        // Sends the id alone, e.g. id 42 gives id="42".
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

    /**
     * Returns true only when the response is non-null, reports success and its BooleanResultRsp
     * result is true. A null response, an API failure, a false result or any exception gives
     * false; an exception's stack trace is printed first.
     */
    public boolean isDeleteSuccess() {
        try {
            ApiResponse apiResponse = sendSyncRequest();
            if (apiResponse != null && apiResponse.isSuccess()) {
                return apiResponse.getData(BooleanResultRsp.class).isResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
