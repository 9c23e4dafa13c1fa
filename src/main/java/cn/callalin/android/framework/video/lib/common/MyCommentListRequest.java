/*
 * Requests one page of MyComment items for the account that is current when the parameters are
 * built, and returns the result either through a callback or synchronously. initParams leaves out
 * any value that is unset. send passes execute a TypedCallback that carries the full generic type.
 * requestSync parses the response's data field itself with fastjson.
 */
package cn.callalin.android.framework.video.lib.common;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.framework.video.lib.common.model.entity.GenericPagingRsp;
import cn.callalin.android.framework.video.lib.common.model.entity.MyComment;
import cn.callalin.android.framework.video.lib.utils.TypeCapture;

import com.alibaba.fastjson.JSONObject;

import videoapi.ApiCallback;
import videoapi.BaseApiRequest;

import java.util.HashMap;
import java.util.Map;

public class MyCommentListRequest extends BaseApiRequest<GenericPagingRsp<MyComment>> {
    private long cursor;
    private int pageSize;

    public MyCommentListRequest(long cursor, int pageSize) {
        this.cursor = cursor;
        this.pageSize = pageSize;
    }

    @Override
    protected String initURL() {
        return "/api/open/user/list-video-reply.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        Map<String, String> params = new HashMap<>();
        // The token is read each time initParams runs rather than stored at construction; with no
        // current user the authToken key is left out.
        AuthUser authUser = AccountManager.getInstance().getCurrentUser();
        if (authUser != null) {
            params.put("authToken", authUser.getAuthToken());
        }
        // A cursor of 0 or below sends no cursor key at all, and pageSize below 1 sends no
        // pageSize, so the server's defaults apply.
        if (cursor > 0) {
            params.put("cursor", String.valueOf(cursor));
        }
        if (pageSize > 0) {
            params.put("pageSize", String.valueOf(pageSize));
        }
        return params;
    }

    @Override
    public void send(ApiCallback<GenericPagingRsp<MyComment>> callback) {
        execute(new BaseApiRequest.TypedCallback<GenericPagingRsp<MyComment>>(callback,
                new TypeCapture<GenericPagingRsp<MyComment>>(){}.getType()));
    }

    public GenericPagingRsp<MyComment> requestSync() {
        try {
            ApiResponse response = sendSyncRequest();
            if (response != null && response.isSuccess()) {
                // The anonymous TypeCapture subclass supplies the full generic type, so list
                // elements are parsed as MyComment inside the paging wrapper; the cast is
                // unchecked.
                return (GenericPagingRsp<MyComment>) JSONObject.parseObject(response.getJsonObject().getString("data"),
                        new TypeCapture<GenericPagingRsp<MyComment>>(){}.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the response is null or unsuccessful, or when any step throws, so callers
        // of requestSync must handle a null result.
        return null;
    }
}
