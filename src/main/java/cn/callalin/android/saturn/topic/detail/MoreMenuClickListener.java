package cn.callalin.android.saturn.topic.detail;

import android.view.View;

/** The topic page's "more" menu. */
class MoreMenuClickListener implements View.OnClickListener {
    private final TopicDetailActivity activity;

    MoreMenuClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.topicDetail != null) {
            activity.moreMenu.show(activity, activity.topicHeaderView, activity.topicDetail, activity.detailLoader);
        }
    }
}
