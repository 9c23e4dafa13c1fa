package cn.callalin.android.saturn.helper;

import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.callalin.android.saturn.controller.CommonFetchController;

/** Asks for the next page when the list is scrolled to its end, while there is more. */
public class ListScrollHelper implements AbsListView.OnScrollListener {
    public interface Listener {
        void onLoadMore();
    }

    private final CommonFetchController.LoadMoreView loadMoreView;
    private final Listener listener;
    private boolean hasMore;
    private boolean requested;

    public ListScrollHelper(ListView listView, BaseAdapter adapter, CommonFetchController.LoadMoreView loadMoreView, Listener listener) {
        this.loadMoreView = loadMoreView;
        this.listener = listener;
        listView.setOnScrollListener(this);
        loadMoreView.setRetryListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                requestMore();
            }
        });
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        requested = false;
        loadMoreView.setState(hasMore ? CommonFetchController.LoadMoreView.IDLE : CommonFetchController.LoadMoreView.NO_MORE);
    }

    void requestMore() {
        if (hasMore && !requested) {
            requested = true;
            loadMoreView.setState(CommonFetchController.LoadMoreView.LOADING);
            listener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            requestMore();
        }
    }
}
