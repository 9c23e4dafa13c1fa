package cn.callalin.android.qichetoutiao.lib.news;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.List;

/**
 * Advert slot placed between the items of a news list. It follows the list's pages to know how
 * many articles are shown, and so after which article the next advert goes (one per page).
 */
public class NewsAdConfig implements NewsListener {
    private final int adId;
    private int articleCount;
    private int pageSize;

    public NewsAdConfig(int adId) {
        this.adId = adId;
    }

    public int getAdId() {
        return adId;
    }

    public synchronized int getArticleCount() {
        return articleCount;
    }

    /**
     * Positions (0-based, among the articles) after which an advert is shown: the last article of
     * each loaded page.
     */
    public synchronized int[] getAdPositions() {
        if (pageSize <= 0) {
            return new int[0];
        }
        int pages = articleCount / pageSize;
        int[] positions = new int[pages];
        for (int i = 0; i < pages; i++) {
            positions[i] = (i + 1) * pageSize - 1;
        }
        return positions;
    }

    @Override
    public synchronized void onFirstPageStart() {
        articleCount = 0;
    }

    @Override
    public synchronized void onNewsLoaded(List<ArticleListEntity> articles, int page, int pageSize) {
        this.pageSize = pageSize;
        articleCount += articles.size();
    }
}
