package com.solvino.qichebaojia.lib.widget.loadmore;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Puts a LoadMoreView at the foot of a list and asks it for the next page when the list scrolls
 * near its end.
 */
public final class LoadMoreUtils {
    private LoadMoreUtils() {
    }

    public static void attach(ListView listView, final LoadMoreView loadMoreView) {
        listView.addFooterView(loadMoreView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - loadMoreView.getLoadMoreThreshold()) {
                    loadMoreView.loadMore();
                }
            }
        });
    }
}
