package cn.callalin.android.comment.reform.mvp.model;

import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.comment.common.CommentConfig;

import java.io.Serializable;

/**
 * 评论列表中的一条评论及其所属的评论位置配置
 */
public class CommentBaseModel implements Serializable {

    private final CommentConfig config;
    private final CommentListJsonData data;

    public CommentBaseModel(CommentConfig config, CommentListJsonData data) {
        this.config = config;
        this.data = data;
    }

    public CommentConfig getConfig() {
        return config;
    }

    public CommentListJsonData getData() {
        return data;
    }
}
