package cn.callalin.android.ui.widget;

import android.view.View;

/** Shows the loading view in place of the list and the notices. */
class ShowLoadingTask<T> implements Runnable {
    private final CommonPullToRefreshListView<T> view;

    ShowLoadingTask(CommonPullToRefreshListView<T> view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
        view.loadingView.setVisibility(View.VISIBLE);
        view.emptyView.setVisibility(View.GONE);
        view.netErrorView.setVisibility(View.GONE);
    }
}
