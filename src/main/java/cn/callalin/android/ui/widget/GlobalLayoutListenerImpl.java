package cn.callalin.android.ui.widget;

import android.view.ViewTreeObserver;

/** After the first layout the search header is shown when the list has one. */
class GlobalLayoutListenerImpl<T> implements ViewTreeObserver.OnGlobalLayoutListener {
    private final CommonPullToRefreshListView<T> view;

    GlobalLayoutListenerImpl(CommonPullToRefreshListView<T> view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (view.hasSearchHeader) {
            view.showSearchHeader();
        }
    }
}
