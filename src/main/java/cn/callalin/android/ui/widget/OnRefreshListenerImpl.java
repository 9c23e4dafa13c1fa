package cn.callalin.android.ui.widget;

import android.widget.ListView;

import cn.callalin.android.ui.widget.pulltorefresh.PullToRefreshBase;

/** A pull-down asks the owner to reload; without one the pull just ends. */
class OnRefreshListenerImpl<T> implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final CommonPullToRefreshListView<T> view;

    OnRefreshListenerImpl(CommonPullToRefreshListView<T> view) {
        this.view = view;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (view.refreshListener != null) {
            view.isLoading = true;
            view.refreshListener.onRefresh();
        } else {
            refreshView.onRefreshComplete();
        }
    }
}
