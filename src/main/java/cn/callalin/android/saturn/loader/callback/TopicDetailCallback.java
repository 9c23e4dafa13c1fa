package cn.callalin.android.saturn.loader.callback;

import java.util.List;

import cn.callalin.android.saturn.api.data.detail.TopicDetailJsonData;
import cn.callalin.android.saturn.api.data.list.CommentListJsonData;

/** Results of loading a topic and its comments (main thread). */
public interface TopicDetailCallback {
    /** The topic and the first page of comments; pageCount is the number of pages (0 unknown). */
    void onTopicDetailLoaded(TopicDetailJsonData topic, List<CommentListJsonData> comments, boolean hasMore, int pageCount);

    void onCommentsRefreshed(List<CommentListJsonData> comments, boolean hasMore, int pageCount);

    void onMoreCommentsLoaded(List<CommentListJsonData> comments, boolean hasMore, int pageCount);

    /** from: 1 topic, 2 comment page, 3 more comments. */
    void onError(int from, int errorCode, String msg);
}
