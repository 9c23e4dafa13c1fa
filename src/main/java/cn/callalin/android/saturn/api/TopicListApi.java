package cn.callalin.android.saturn.api;

import java.util.List;

import cn.callalin.android.saturn.api.data.list.TopicListJsonData;

/** Topic lists. */
public class TopicListApi extends SaturnApi {
    /** GET /api/open/topic/tag-list.htm?clubId&tagId: data [TopicListJsonData]. */
    public List<TopicListJsonData> getTagTopics(long clubId, long tagId) throws Exception {
        return httpGet("/api/open/topic/tag-list.htm?clubId=" + clubId + "&tagId=" + tagId).getDataArray(TopicListJsonData.class);
    }

    /** GET /api/open/topic/hot-list.htm?cursor&pageSize: data [TopicListJsonData]. */
    public List<TopicListJsonData> getHotTopics(String cursor, int pageSize) throws Exception {
        return httpGet("/api/open/topic/hot-list.htm?pageSize=" + pageSize + (cursor == null ? "" : "&cursor=" + urlEncode(cursor)))
                .getDataArray(TopicListJsonData.class);
    }
}
