package cn.callalin.android.saturn.topic.detail;

import android.view.View;

/** The failure notice: a tap loads the topic again. */
class CarModelCollector implements View.OnClickListener {
    private final TopicDetailActivity activity;

    CarModelCollector(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadingDataTipsView.showLoading();
        activity.loadData();
    }
}
