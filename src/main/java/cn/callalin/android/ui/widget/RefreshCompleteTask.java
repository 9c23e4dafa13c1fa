package cn.callalin.android.ui.widget;

/** Ends the pull-down animation. */
class RefreshCompleteTask<T> implements Runnable {
    private final CommonPullToRefreshListView<T> view;

    RefreshCompleteTask(CommonPullToRefreshListView<T> view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.getPullToRefreshListView().onRefreshComplete();
        view.isLoading = false;
    }
}
