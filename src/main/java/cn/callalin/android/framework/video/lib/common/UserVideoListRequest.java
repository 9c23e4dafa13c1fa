/*
 * Requests one page of Video items published by a given user id, with the caller's token sent
 * alongside. initParams drops any empty string or non-positive number. send decodes through a
 * typed callback, while requestSync parses the data field synchronously and returns null on any
 * failure.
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
 * 用户发布视频列表
 */
public class UserVideoListRequest extends BaseApiRequest<GenericPagingRsp<Video>> {
    private String authToken;
    /**
     * The userId is kept as a string and sent unchanged; if it is null or empty, no userId key is
     * sent.
     */
    private String userId;
    private long cursor;
    private int pageSize;

    public UserVideoListRequest(String authToken, String userId, long cursor, int pageSize) {
        this.authToken = authToken;
        this.userId = userId;
        this.cursor = cursor;
        this.pageSize = pageSize;
    }

    @Override
    protected String initURL() {
        return "/api/open/user/get-user-video-list.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        Map<String, String> params = new HashMap<>();
        // Token and userId are checked separately, so either one can be sent without the other.
        if (authToken != null && authToken.length() > 0) {
            params.put("authToken", authToken);
        }
        if (userId != null && userId.length() > 0) {
            params.put("userId", userId);
        }
        // cursor 0 or below and pageSize below 1 are omitted, for example new
        // UserVideoListRequest(t, u, 0, 20) sends authToken, userId and pageSize only.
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
     * Blocks the calling thread and parses the data field into the paging wrapper.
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
        // Returned for a null or unsuccessful response and after any caught exception.
        return null;
    }
}
