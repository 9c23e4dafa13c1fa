package page;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.ui.framework.fetcher.DataFetcher;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A list page that loads its rows page by page: the first page when the view is created, the
 * next one when the list is scrolled to its end. Fetching runs off the main thread. The layout
 * must hold a ListView with the id adsdk__paging_list.
 */
public abstract class PagingListFragment<T> extends Fragment {
    private static final int DEFAULT_PAGE_SIZE = 20;

    protected List<T> dataList = new ArrayList<>();

    private list.DataAdapter<T> adapter;
    private DataFetcher<T> fetcher;
    private ListView listView;
    private int nextPage;
    private String nextCursor;
    private boolean loading;
    private boolean hasMore = true;
    /**
     * Bumped whenever the list starts over, so that pages asked for before are dropped.
     */
    private int generation;

    protected abstract DataFetcher<T> createFetcher();

    protected abstract int getLayoutResId();

    protected abstract list.DataAdapter<T> createAdapter();

    protected PageModel.PageMode getPageMode() {
        return PageModel.PageMode.PAGE;
    }

    protected int getPageSize() {
        return DEFAULT_PAGE_SIZE;
    }

    protected int getFirstPage() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fetcher = createFetcher();
        adapter = createAdapter();
        adapter.setData(dataList);
        listView = (ListView) view.findViewById(R.id.adsdk__paging_list);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && hasMore) {
                    loadData();
                }
            }
        });
        loadData();
    }

    protected View findViewById(int id) {
        View root = getView();
        return root == null ? null : root.findViewById(id);
    }

    /**
     * Loads the next page; with an empty list it starts again from the first page.
     */
    protected void loadData() {
        if (dataList.isEmpty()) {
            generation++;
            nextPage = getFirstPage();
            nextCursor = null;
            hasMore = true;
            loading = false;
        }
        if (loading || !hasMore || fetcher == null) {
            return;
        }
        loading = true;
        final int loadGeneration = generation;
        final PageModel pageModel = new PageModel(getPageMode());
        pageModel.setPage(nextPage);
        pageModel.setPageSize(getPageSize());
        pageModel.setCursor(nextCursor);
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                List<T> page = null;
                try {
                    page = fetcher.fetch(pageModel);
                } catch (Exception e) {
                    e.printStackTrace();
                    MainThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (loadGeneration == generation) {
                                loading = false;
                            }
                        }
                    });
                    return;
                }
                final List<T> result = page;
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        onPageLoaded(loadGeneration, pageModel, result);
                    }
                });
            }
        });
    }

    private void onPageLoaded(int loadGeneration, PageModel pageModel, List<T> page) {
        if (loadGeneration != generation) {
            return;
        }
        loading = false;
        if (page == null || page.isEmpty()) {
            hasMore = false;
        } else {
            dataList.addAll(page);
            nextPage = pageModel.getPage() + 1;
            nextCursor = pageModel.getNextPageCursor();
            hasMore = pageModel.getPageMode() == PageModel.PageMode.PAGE
                    ? page.size() >= pageModel.getPageSize() : nextCursor != null;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Empties the list.
     */
    protected void clearData() {
        dataList.clear();
        generation++;
        loading = false;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Empties the list and loads it again from the first page.
     */
    public void reload() {
        clearData();
        loadData();
    }
}
