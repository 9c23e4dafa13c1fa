package cn.callalin.android.comment.reform;

import commentdata.CommentDataSource;

/**
 * 评论列表页面使用的评论数据入口
 */
public final class CommentManager {

    private static final CommentManager INSTANCE = new CommentManager();

    private final CommentDataSource dataSource = new CommentDataSource();

    private CommentManager() {
    }

    public static CommentManager getInstance() {
        return INSTANCE;
    }

    public CommentDataSource getDataSource() {
        return dataSource;
    }
}
