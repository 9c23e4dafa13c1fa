package cn.callalin.android.saturn.api;

import cn.callalin.android.saturn.api.data.TotalCountInfoJsonData;

/** Community-wide numbers. */
public class CommunityApi extends SaturnApi {
    /** GET /api/open/community/total-count.htm: data {memberCount, topicCount}. */
    public TotalCountInfoJsonData getTotalCountInfo() throws Exception {
        return httpGetData("/api/open/community/total-count.htm", TotalCountInfoJsonData.class);
    }
}
