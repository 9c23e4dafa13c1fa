package cn.callalin.android.saturn.api;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.saturn.api.data.user.FollowCountJsonData;

/** Following users. */
public class FollowApi extends SaturnApi {
    /** GET /api/open/follow/count.htm?userId: data {myFollowCount, followMeCount}. */
    public FollowCountJsonData getFollowCount(String userId) throws Exception {
        return httpGetData("/api/open/follow/count.htm?userId=" + urlEncode(userId), FollowCountJsonData.class);
    }

    /** POST /api/open/follow/add.htm or remove.htm userId. */
    public void setFollow(String userId, boolean follow) throws Exception {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("userId", userId));
        httpPost(follow ? "/api/open/follow/add.htm" : "/api/open/follow/remove.htm", params);
    }

    /** GET /api/open/follow/is-following.htm?userId: data true when the user follows them. */
    public boolean isFollowing(String userId) throws Exception {
        Boolean b = httpGetData("/api/open/follow/is-following.htm?userId=" + urlEncode(userId), Boolean.class);
        return b != null && b;
    }
}
