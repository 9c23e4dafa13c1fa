package cn.callalin.android.im.api;

import cn.callalin.android.im.api.data.UserJsonData;

/** The signed-in user's IM account. */
public class UserApi extends ImApi {
    /** GET /api/open/im/user/get-token.htm: data {token, callalinId}. */
    public UserJsonData getImUserJsonData() throws Exception {
        return httpGetData("/api/open/im/user/get-token.htm", UserJsonData.class);
    }
}
