package cn.callalin.android.saturn.topic.adapter;

import cn.callalin.android.saturn.api.data.list.CommentListJsonData;

/** What a comment row asks of its page. */
public class CommentAdapterListener {
    private CommentAdapterListener() {
    }

    public interface Callback {
        void onReplyClick(long commentId, String title);

        void onCommentManage(CommentListJsonData comment);
    }
}
