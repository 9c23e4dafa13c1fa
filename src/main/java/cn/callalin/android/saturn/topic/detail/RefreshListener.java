package cn.callalin.android.saturn.topic.detail;

import android.widget.ListView;

import cn.callalin.android.ui.widget.pulltorefresh.PullToRefreshBase;

/** Pulling the list down loads the topic again. */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final TopicDetailActivity activity;

    RefreshListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadData();
    }
}
