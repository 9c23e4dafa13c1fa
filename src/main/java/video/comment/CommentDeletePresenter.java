/*
 * Deletes one comment by id and routes the outcome to the attached CommentDeleteView. Transport
 * errors go to onDeleteNetError, API failures go to onDeleteFailed, and a parsed reply is checked
 * for its boolean result.
 */
package video.comment;

import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.framework.video.lib.base.BasePresenter;
import cn.callalin.android.framework.video.lib.common.model.entity.BooleanResultRsp;
import request.RequestCallback;

/**
 * 删除评论Presenter
 */
public class CommentDeletePresenter extends BasePresenter<CommentDeleteView> {

    public void deleteComment(final long id) {
        // The callback is raw, so the success payload arrives as Object and is cast to the
        // BooleanResultRsp type that CommentDeleteRequest parses.
        new CommentDeleteRequest(id).request(new RequestCallback(){
            @Override
            public void onApiSuccess(Object data) {
                handleResult((BooleanResultRsp) data);
            }

            @Override
            public void onNetError(String message) {
                getView().onDeleteNetError(message);
            }

            @Override
            public void onFailLoaded(int errorCode, String errorMessage) {
                getView().onDeleteFailed(errorMessage);
            }

            // Only a true result reaches the view, with the id captured from deleteComment. A
            // false result only shows a toast, and the view gets no callback at all.
            public void handleResult(BooleanResultRsp data) {
                if (data.isResult()) {
                    getView().onDeleted(id);
                } else {
                    MainThreadUtils.toast("删除评论失败!");
                }
            }
        });
    }
}
