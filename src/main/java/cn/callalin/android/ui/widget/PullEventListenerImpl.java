package cn.callalin.android.ui.widget;

import android.widget.ListView;

import cn.callalin.android.ui.widget.pulltorefresh.PullToRefreshBase;

/** While the list is pulled down, the search header shows (when the list has one). */
class PullEventListenerImpl<T> implements PullToRefreshBase.OnPullEventListener<ListView> {
    private final CommonPullToRefreshListView<T> view;

    PullEventListenerImpl(CommonPullToRefreshListView<T> view) {
        this.view = view;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        if (direction == PullToRefreshBase.Mode.PULL_FROM_START && state == PullToRefreshBase.State.PULL_TO_REFRESH) {
            view.showSearchHeader();
        }
    }
}
