package cn.callalin.android.saturn.api;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.fetchmore.FetchMoreRequest;

/** Users of the community. */
public class UserApi extends SaturnApi {
    /** GET /api/open/user/album.htm?userId&cursor&pageSize: data {itemList, cursor, hasMore}. */
    public ApiResponse getAlbumList(String userId, FetchMoreRequest request) throws Exception {
        StringBuilder path = new StringBuilder("/api/open/user/album.htm?userId=").append(urlEncode(userId))
                .append("&pageSize=").append(request.getPageSize());
        if (request.getCursor() != null) {
            path.append("&cursor=").append(urlEncode(request.getCursor()));
        }
        return httpGet(path.toString());
    }

    /** GET /api/open/user/info.htm?userId: data the user (name, avatar, identity). */
    public cn.callalin.android.saturn.api.data.UserSimpleJsonData getUser(String userId) throws Exception {
        return httpGetData("/api/open/user/info.htm?userId=" + urlEncode(userId), cn.callalin.android.saturn.api.data.UserSimpleJsonData.class);
    }
}
