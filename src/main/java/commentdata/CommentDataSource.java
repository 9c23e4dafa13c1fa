package commentdata;

import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.comment.common.CommentApi;
import cn.callalin.android.comment.common.CommentConfig;
import cn.callalin.android.comment.common.DataType;
import cn.callalin.android.comment.reform.mvp.model.CommentBaseModel;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论数据：按页获取某个评论位置（placeToken + topic）的评论，并转为列表模型
 */
public class CommentDataSource {

    private static final int PAGE_SIZE = 20;

    public List<CommentListJsonData> fetchComments(CommentConfig config, PageModel pageModel) throws Exception {
        int page = pageModel.getPage() <= 0 ? 1 : pageModel.getPage();
        int limit = pageModel.getPageSize() <= 0 ? PAGE_SIZE : pageModel.getPageSize();
        return new CommentApi().list(config, DataType.LIST, page, limit);
    }

    public List<CommentBaseModel> toModels(CommentConfig config, List<CommentListJsonData> list) {
        List<CommentBaseModel> models = new ArrayList<>();
        if (list != null) {
            for (CommentListJsonData data : list) {
                models.add(new CommentBaseModel(config, data));
            }
        }
        return models;
    }
}
