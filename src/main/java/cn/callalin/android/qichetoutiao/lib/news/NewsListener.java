package cn.callalin.android.qichetoutiao.lib.news;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.List;

/**
 * Hears the pages of a news list as they load.
 */
public interface NewsListener {
    /**
     * A first page is being loaded: what was collected before is replaced.
     */
    void onFirstPageStart();

    void onNewsLoaded(List<ArticleListEntity> articles, int page, int pageSize);
}
