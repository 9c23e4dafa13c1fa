package cn.callalin.xiaomi.android.wz;

import cn.callalin.android.comment.CommentManager;

/**
 * Opens the full comment list of a comment place; only the app's own places have one.
 */
public class CommentActionHandler implements CommentManager.ActionHandler {
    private final WeiZhangApplication application;

    public CommentActionHandler(WeiZhangApplication application) {
        this.application = application;
    }

    @Override
    public boolean openCommentList(String placeToken, String topic, String id) {
        return application.openCommentList(placeToken, topic, id);
    }
}
