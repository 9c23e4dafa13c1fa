package base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.callalin.android.ui.framework.fetcher.PageFetcher;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;
import cn.callalin.android.ui.widget.pulltorefresh.PullToRefreshBase;
import cn.callalin.android.ui.widget.pulltorefresh.PullToRefreshListView;
import cn.callalin.calmetec.R;

import java.util.List;

import adapter.ViewModelAdapter;
import datasource.DataSource;
import task.TaskCallback;
import task.TaskRunner;

/**
 * 分页列表 Fragment：下拉刷新列表，数据由 createFetcher 按页（页码或游标）在后台获取，
 * 显示由 createDataSource / createAdapter 给出的适配器；滑到底部时加载下一页。
 */
public abstract class BaseListFragment<T> extends BaseFragment {

    protected ViewGroup rootContainer;
    protected PullToRefreshListView pullToRefreshView;

    private PageFetcher<T> fetcher;
    private DataSource<T> dataSource;
    private PageModel currentPage;
    private boolean loading;
    private boolean hasMore = true;

    protected abstract PageFetcher<T> createFetcher();

    protected abstract PageModel.PageMode getPageMode();

    protected DataSource<T> createDataSource() {
        return createAdapter();
    }

    protected ViewModelAdapter<T> createAdapter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.calmetec__fragment_base_list;
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        super.onInflated(contentView, savedInstanceState);
        rootContainer = (ViewGroup) contentView.findViewById(R.id.calmetec__list_root);
        pullToRefreshView = (PullToRefreshListView) contentView.findViewById(R.id.calmetec__list_view);
        fetcher = createFetcher();
        dataSource = createDataSource();
        pullToRefreshView.setAdapter(dataSource);
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                onPullRefresh();
            }
        });
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadNextPage();
                }
            }
        });
        addLoadingMoreView(null);
    }

    @Override
    protected void onViewInflated(View contentView, Bundle savedInstanceState) {
        super.onViewInflated(contentView, savedInstanceState);
        onStartLoading();
    }

    public ListView getListView() {
        return pullToRefreshView.getRefreshableView();
    }

    /**
     * 底部"加载更多"视图的挂载点，默认不加
     */
    protected void addLoadingMoreView(View view) {
    }

    /**
     * 从第一页重新加载
     */
    public void onStartLoading() {
        reload();
    }

    public void reload() {
        if (fetcher == null) {
            return;
        }
        currentPage = null;
        hasMore = true;
        loadPage(new PageModel(getPageMode()), true);
    }

    protected void onPullRefresh() {
        reload();
    }

    protected void onLoadStart() {
    }

    /**
     * 从第一页开始加载前重置分页状态
     */
    protected void prepareLoad() {
        hasMore = true;
        currentPage = null;
    }

    protected void onLoadSuccess(PageModel pageModel, List<T> sourceDataList) {
        boolean first = pageModel.getPageMode() == PageModel.PageMode.CURSOR
                ? pageModel.getCursor() == null : pageModel.getPage() <= 1;
        if (dataSource != null) {
            if (first) {
                dataSource.setData(sourceDataList);
            } else {
                dataSource.appendData(sourceDataList);
            }
        }
    }

    private void loadNextPage() {
        if (loading || !hasMore || currentPage == null) {
            return;
        }
        PageModel next = new PageModel(getPageMode());
        if (getPageMode() == PageModel.PageMode.CURSOR) {
            if (currentPage.getNextPageCursor() == null) {
                hasMore = false;
                return;
            }
            next.setCursor(currentPage.getNextPageCursor());
        } else {
            next.setPage(currentPage.getPage() + 1);
        }
        loadPage(next, false);
    }

    private void loadPage(final PageModel pageModel, boolean first) {
        loading = true;
        if (first) {
            onLoadStart();
        }
        TaskRunner.execute(new TaskCallback<List<T>>() {
            @Override
            public List<T> request() throws Exception {
                return fetcher.fetch(pageModel);
            }

            @Override
            public void onApiSuccess(List<T> result) {
                currentPage = pageModel;
                if (result == null || result.isEmpty()) {
                    hasMore = false;
                }
                onLoadSuccess(pageModel, result);
            }

            @Override
            public void onApiFinished() {
                loading = false;
                if (pullToRefreshView != null && pullToRefreshView.isRefreshing()) {
                    pullToRefreshView.onRefreshComplete();
                }
            }

            @Override
            protected boolean isCallbackAlive() {
                return isAdded();
            }
        });
    }
}
