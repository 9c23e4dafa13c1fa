package cn.callalin.android.saturn.api;

import java.util.List;

import cn.callalin.android.saturn.api.data.list.ClubListJsonData;
import cn.callalin.android.saturn.api.data.list.ClubTagListJsonData;

/** Car clubs and their tags. */
public class ClubApi extends SaturnApi {
    /** GET /api/open/club/list.htm: data [ClubListJsonData]. */
    public List<ClubListJsonData> getClubList() throws Exception {
        return httpGet("/api/open/club/list.htm").getDataArray(ClubListJsonData.class);
    }

    /** GET /api/open/club/tag-list.htm?clubId: data [ClubTagListJsonData]. */
    public List<ClubTagListJsonData> getTagList(long clubId) throws Exception {
        return httpGet("/api/open/club/tag-list.htm?clubId=" + clubId).getDataArray(ClubTagListJsonData.class);
    }
}
