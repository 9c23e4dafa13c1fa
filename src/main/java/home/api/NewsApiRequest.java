/*
 * Loads one page of articles from NewsApi for a fixed channel, 20 per page, inside an ApiTask tied
 * to a WeiZhangFragment. request returns fetchNewsList's list, which also goes to the
 * NewsListener, and onApiSuccess takes it back and hands it to the fragment. The page field is
 * shared state: it is read for the fetch and increased after a non-empty result is delivered.
 */
package home.api;

import task.ApiTask;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.qichetoutiao.lib.api.NewsApi;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.news.NewsListener;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.xiaomi.android.wz.home.WeiZhangFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsApiRequest extends ApiTask {
    private static final String TAG = "NewsApiRequest";
    private static final long CHANNEL_ID = 6L;

    private static final int PAGE_SIZE = 20;

    private int page;
    private NewsListener listener;

    public NewsApiRequest(WeiZhangFragment fragment, NewsListener newsListener, int page) {
        super(fragment);
        this.page = page;
        this.listener = newsListener;
    }

    @Override
    public Object request() throws Exception {
        return fetchNewsList();
    }

    /**
     * Never returns null: a failed call is logged and replaced by an empty list. The
     * onFirstPageStart call for page 1 runs only after getNewsList returns, so a throwing call
     * skips it.
     */
    public List<ArticleListEntity> fetchNewsList() {
        List<ArticleListEntity> response = null;
        try {
            LogUtils.d(TAG, "NewsApiRequest page=" + page);
            NewsApi newsApi = new NewsApi();
            response = newsApi.getNewsList(CHANNEL_ID, page, PAGE_SIZE);

            resetNewsCacheIfFirstPage();
        } catch (Exception e) {
            LogUtils.w(TAG, "fetchHttpData error " + e);
        }
        if (response == null) {
            response = new ArrayList<>();
        }
        cacheNews(response);
        return response;
    }

    /**
     * Passes a non-empty page with its page number and the page size to listener.onNewsLoaded;
     * empty pages are not reported.
     */
    private void cacheNews(List<ArticleListEntity> response) {
        if (!CollectionUtils.isEmpty(response)) {
            listener.onNewsLoaded(response, page, PAGE_SIZE);
        }
    }

    private void resetNewsCacheIfFirstPage() {
        if (page == 1) {
            listener.onFirstPageStart();
        }
    }

    @Override
    public void onApiSuccess(Object o) {
        onApiSuccess((List<ArticleListEntity>) o);
    }

    /**
     * Returns early for an empty result or a fragment that CalmetecUtils.isFragmentAlive rejects.
     * On page 1 the footer item is added first. Then page moves forward and the fragment gets the
     * new number, so a first page arrives as setArticles(list, 2).
     */
    public void onApiSuccess(List<ArticleListEntity> response) {
        final WeiZhangFragment fragment = (WeiZhangFragment) get();
        if (!CollectionUtils.isNotEmpty(response) || !CalmetecUtils.isFragmentAlive(fragment)) {
            LogUtils.d(TAG, "CollectionUtils.isNotEmpty(response) =" + CollectionUtils.isNotEmpty(response));
            return;
        }
        if (page == 1) {
            fragment.addFooterItem();
        }

        page++;
        fragment.setArticles(response, page);
    }

    /**
     * Unlike onApiSuccess, this does not depend on the result: any fragment that is still alive
     * has its list reset.
     */
    @Override
    public void onApiFinished() {
        WeiZhangFragment fragment = (WeiZhangFragment) get();
        if (CalmetecUtils.isFragmentAlive(fragment)) {
            fragment.resetList();
        }
    }
}
