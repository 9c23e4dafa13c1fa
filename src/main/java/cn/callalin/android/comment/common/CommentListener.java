package cn.callalin.android.comment.common;

import cn.callalin.android.comment.api.data.CommentListJsonData;

/**
 * Hears the loading of a comment view and comments published from it.
 */
public interface CommentListener {
    void onLoading(DataType dataType);

    void onLoaded(DataType dataType, int size);

    void onLoadFail(DataType dataType, Exception e);

    void onCommentSuccess(CommentListJsonData commentListJsonData, int index);
}
