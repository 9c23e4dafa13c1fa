/*
 * Callbacks through which CommentDeletePresenter reports a deletion's network error, API failure,
 * or success with the deleted id.
 */
package video.comment;

import cn.callalin.android.framework.video.lib.base.BaseView;

/**
 * 删除评论View接口类
 */
public interface CommentDeleteView extends BaseView {

    void onDeleteFailed(String errorMsg);

    void onDeleteNetError(String errorMsg);

    void onDeleted(long id);
}
