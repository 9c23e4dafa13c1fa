/*
 * Callbacks for a comment list screen. showComments replaces the list and appendComments adds a
 * further page, each with a cursor, while the other four methods carry a message for the error,
 * network, empty and retry states.
 */
package video.comment;

import cn.callalin.android.framework.video.lib.base.BaseListView;
import cn.callalin.android.framework.video.lib.common.model.entity.Comment;

import java.util.List;

/**
 * 评论列表视图接口类
 */
public interface CommentListView extends BaseListView {
    void showComments(List<Comment> comments, int cursor);

    void appendComments(List<Comment> comments, int cursor);

    void showLoadError(String errorMsg);

    void showNetError(String errorMsg);

    void showEmptyHint(String errorMsg);

    void showRetryHint(String errorMsg);
}
