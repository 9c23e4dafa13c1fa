package cn.callalin.android.saturn.topic.detail;

import android.view.View;

/** Shares the topic to WeChat moments. */
class ShareWxClickListener implements View.OnClickListener {
    private final TopicDetailActivity activity;

    ShareWxClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.moreMenu != null && activity.topicDetail != null) {
            activity.moreMenu.doShareWork(activity.topicDetail, activity.topicHeaderView, true);
        }
    }
}
