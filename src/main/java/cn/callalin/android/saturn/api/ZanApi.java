package cn.callalin.android.saturn.api;

import java.util.List;

import cn.callalin.android.saturn.api.data.list.TopicZanListJsonData;

/** Likes of topics. */
public class ZanApi extends SaturnApi {
    /** GET /api/open/zan/list.htm?topicId: data [TopicZanListJsonData]. */
    public List<TopicZanListJsonData> getZanList(long topicId) throws Exception {
        return httpGet("/api/open/zan/list.htm?topicId=" + topicId).getDataArray(TopicZanListJsonData.class);
    }
}
