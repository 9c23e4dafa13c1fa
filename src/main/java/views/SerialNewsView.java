package views;

import com.solvino.qichebaojia.lib.app.base.BaseView;

import java.util.List;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

/**
 * The news list of one serial.
 */
public interface SerialNewsView extends BaseView {
    void showArticles(List<ArticleListEntity> data);

    void appendArticles(List<ArticleListEntity> data);

    void showLoadError();

    void onLoadMoreError();

    void setHasMore(boolean hasMore);
}
