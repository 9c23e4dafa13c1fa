package cn.callalin.android.saturn.api;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.saturn.api.data.detail.TopicDetailJsonData;

/** A topic and its comments. */
public class TopicApi extends SaturnApi {
    /** GET /api/open/topic/detail.htm?topicId: data TopicDetailJsonData. */
    public TopicDetailJsonData getTopicDetail(long topicId) throws Exception {
        return httpGetData("/api/open/topic/detail.htm?topicId=" + topicId, TopicDetailJsonData.class);
    }

    /**
     * GET /api/open/comment/list.htm?topicId&page|limitId&pageSize&onlyAuthor&desc: data {itemList:
     * [CommentListJsonData], hasMore, pageCount}.
     */
    public ApiResponse getComments(long topicId, int page, long limitId, int pageSize, boolean onlyAuthor, boolean desc) throws Exception {
        StringBuilder p = new StringBuilder("/api/open/comment/list.htm?topicId=").append(topicId)
                .append("&pageSize=").append(pageSize).append("&onlyAuthor=").append(onlyAuthor).append("&desc=").append(desc);
        if (limitId > 0) {
            p.append("&limitId=").append(limitId);
        } else {
            p.append("&page=").append(page);
        }
        return httpGet(p.toString());
    }
}
