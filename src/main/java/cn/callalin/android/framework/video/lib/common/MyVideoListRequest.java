/*
 * Requests one page of Video items for the author token passed by the caller, returned either
 * through a callback or synchronously. initParams omits empty or non-positive values, send decodes
 * through a typed callback, and requestSync parses the data field itself.
 */
package cn.callalin.android.framework.video.lib.common;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.framework.video.lib.common.model.entity.GenericPagingRsp;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;
import cn.callalin.android.framework.video.lib.utils.TypeCapture;

import com.alibaba.fastjson.JSONObject;

import videoapi.ApiCallback;
import videoapi.BaseApiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的发布列表
 */
public class MyVideoListRequest extends BaseApiRequest<GenericPagingRsp<Video>> {
    /**
     * Unlike MyCommentListRequest, the token comes from the caller and is fixed for the life of
     * this request.
     */
    private String authToken;
    private long cursor;
    private int pageSize;

    public MyVideoListRequest(String authToken, long cursor, int pageSize) {
        this.authToken = authToken;
        this.cursor = cursor;
        this.pageSize = pageSize;
    }

    @Override
    protected String initURL() {
        return "/api/open/user/get-my-video-list.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        Map<String, String> params = new HashMap<>();
        // A null or empty token sends no authToken key, rather than an empty value.
        if (authToken != null && authToken.length() > 0) {
            params.put("authToken", authToken);
        }
        // cursor 0 or below means no cursor key is sent; the same applies to pageSize below 1.
        if (cursor > 0) {
            params.put("cursor", String.valueOf(cursor));
        }
        if (pageSize > 0) {
            params.put("pageSize", String.valueOf(pageSize));
        }
        return params;
    }

    @Override
    public void send(ApiCallback<GenericPagingRsp<Video>> callback) {
        execute(new BaseApiRequest.TypedCallback<GenericPagingRsp<Video>>(callback,
                new TypeCapture<GenericPagingRsp<Video>>(){}.getType()));
    }

    /**
     * Blocks on sendSyncRequest and returns the parsed paging wrapper, or null on a failed
     * response or any exception.
     */
    public GenericPagingRsp<Video> requestSync() {
        try {
            ApiResponse response = sendSyncRequest();
            if (response != null && response.isSuccess()) {
                return (GenericPagingRsp<Video>) JSONObject.parseObject(response.getJsonObject().getString("data"),
                        new TypeCapture<GenericPagingRsp<Video>>(){}.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result covers three cases that callers cannot tell apart: no response, a
        // non-success response, and a thrown exception.
        return null;
    }
}
