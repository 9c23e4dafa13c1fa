package cn.callalin.android.im.api;

import java.net.URLEncoder;

/** Following other users from the chat. */
public class FollowApi extends ImApi {
    /** GET /api/open/follow/attention.htm?userId: data true when now following. */
    public boolean attention(String userId) throws Exception {
        Boolean ok = httpGetData("/api/open/follow/attention.htm?userId=" + URLEncoder.encode(userId, "UTF-8"), Boolean.class);
        return ok != null && ok;
    }

    /** GET /api/open/follow/status.htm?userId: data 0 none, 1 following, 2 followed by, 3 both. */
    public int getFollowStatus(String userId) throws Exception {
        Integer status = httpGetData("/api/open/follow/status.htm?userId=" + URLEncoder.encode(userId, "UTF-8"), Integer.class);
        return status == null ? 0 : status;
    }
}
