package video.comment;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.framework.video.lib.base.BasePresenter;
import cn.callalin.android.framework.video.lib.common.model.entity.Comment;
import cn.callalin.android.framework.video.lib.common.model.entity.GenericPagingRsp;
import request.RequestCallback;

/**
 * 评论列表Presenter: a subject's comments page by page into its CommentListView. The first page
 * shows (or the empty, load or net hint); a later page is appended (or the retry hint). The
 * cursor handed on is the next page's, 0 when there is none.
 */
public class CommentListPresenter extends BasePresenter<CommentListView> {

    public void loadComments(int subjectType, long subjectId) {
        load(subjectType, subjectId, 0);
    }

    public void loadMore(int subjectType, long subjectId, int cursor) {
        load(subjectType, subjectId, cursor);
    }

    private void load(int subjectType, long subjectId, final int cursor) {
        CommentListRequest request = new CommentListRequest(subjectType, subjectId);
        request.setCursor(cursor);
        request.request(new RequestCallback<GenericPagingRsp<Comment>>() {
            @Override
            public void onApiSuccess(GenericPagingRsp<Comment> data) {
                if (!isViewAttached()) {
                    return;
                }
                List<Comment> comments = data.getItemList() != null ? data.getItemList() : new ArrayList<Comment>();
                int next = data.isHasMore() && data.getCursor() != null ? Integer.parseInt(data.getCursor()) : 0;
                if (cursor > 0) {
                    getView().appendComments(comments, next);
                } else if (comments.isEmpty()) {
                    getView().showEmptyHint("暂无评论，快来抢沙发吧");
                } else {
                    getView().showComments(comments, next);
                }
            }

            @Override
            public void onNetError(String message) {
                if (isViewAttached()) {
                    if (cursor > 0) {
                        getView().showRetryHint(message);
                    } else {
                        getView().showNetError(message);
                    }
                }
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                if (isViewAttached()) {
                    if (cursor > 0) {
                        getView().showRetryHint(message);
                    } else {
                        getView().showLoadError(message);
                    }
                }
            }
        });
    }
}
