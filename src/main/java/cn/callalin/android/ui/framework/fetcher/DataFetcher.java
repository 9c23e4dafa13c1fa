package cn.callalin.android.ui.framework.fetcher;

import java.util.List;

import cn.callalin.android.ui.framework.fetcher.page.PageModel;

/**
 * Loads one page of a list; runs off the main thread.
 */
public abstract class DataFetcher<T> {

    protected abstract List<T> fetchData(PageModel pageModel);

    public List<T> fetch(PageModel pageModel) {
        return fetchData(pageModel);
    }
}
