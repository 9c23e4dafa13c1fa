package cn.callalin.android.comment.common;

import android.net.Uri;

import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.BaseApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import java.util.List;

/**
 * Comments of a place on the comment server (http://comment.api.example):
 * GET /api/open/comment/hot.htm?placeToken=..&topic=..&limit=.. and
 * GET /api/open/comment/list.htm?placeToken=..&topic=..&page=..&limit=.., both answering
 * data: [comment, ...].
 */
public class CommentApi extends BaseApi {
    @Override
    protected String getApiHost() {
        return "http://comment.api.example";
    }

    @Override
    protected String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

    public List<CommentListJsonData> list(CommentConfig config, DataType type, int page, int limit)
            throws ApiException, HttpException, InternalException {
        StringBuilder path = new StringBuilder(type == DataType.HOT ? "/api/open/comment/hot.htm" : "/api/open/comment/list.htm");
        path.append("?placeToken=").append(Uri.encode(config.getPlaceToken()))
                .append("&topic=").append(Uri.encode(config.getTopic()))
                .append("&limit=").append(limit);
        if (type == DataType.LIST) {
            path.append("&page=").append(page);
        }
        ApiResponse response = httpGet(path.toString());
        return response.getDataArray(CommentListJsonData.class);
    }
}
