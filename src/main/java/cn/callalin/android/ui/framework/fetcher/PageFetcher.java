package cn.callalin.android.ui.framework.fetcher;

import java.util.List;

import cn.callalin.android.ui.framework.fetcher.page.PageModel;

/**
 * Loads one page of a list; in cursor mode it stores the next page's cursor in the model.
 */
public abstract class PageFetcher<T> {

    protected abstract List<T> fetchPage(PageModel pageModel);

    public List<T> fetch(PageModel pageModel) {
        return fetchPage(pageModel);
    }
}
