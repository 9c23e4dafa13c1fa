package cn.callalin.android.saturn.api;

import cn.callalin.android.core.api.ApiResponse;

/** Comments of a user. */
public class CommentApi extends SaturnApi {
    /** GET /api/open/comment/latest.htm?userId: data {itemList: [CommentListJsonData], count}. */
    public ApiResponse getLatestComments(String userId) throws Exception {
        return new ItemListResponse(httpGet("/api/open/comment/latest.htm?userId=" + urlEncode(userId)));
    }
}
