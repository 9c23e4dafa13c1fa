package cn.callalin.android.saturn.topic.detail;

import android.view.View;

/** The "no replies yet" row starts a reply. */
class NoReplyClickListener implements View.OnClickListener {
    private final TopicDetailActivity activity;

    NoReplyClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.topicHeaderView != null) {
            activity.topicHeaderView.getTopicViewFrame().reply.performClick();
        }
    }
}
