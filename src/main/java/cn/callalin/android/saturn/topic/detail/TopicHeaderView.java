package cn.callalin.android.saturn.topic.detail;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.saturn.topic.view.TopicViewFrame;

/** The topic at the top of its page, with the optional exam-subject line. */
public class TopicHeaderView extends LinearLayout {
    private final TopicViewFrame topicViewFrame;
    private final TextView kemuView;
    private boolean shouldFinish;

    public TopicHeaderView(TopicDetailActivity activity) {
        super(activity);
        setOrientation(VERTICAL);
        kemuView = new TextView(activity);
        kemuView.setText("更多科目话题请到车友社区查看");
        kemuView.setPadding(24, 12, 24, 12);
        kemuView.setVisibility(GONE);
        addView(kemuView);
        topicViewFrame = new TopicViewFrame(activity);
        addView(topicViewFrame);
    }

    public TopicViewFrame getTopicViewFrame() {
        return topicViewFrame;
    }

    public void setKemuViewVisible(boolean visible) {
        kemuView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Whether tapping the club name leaves the page (it was opened from that club). */
    public void setShouldFinish(boolean shouldFinish) {
        this.shouldFinish = shouldFinish;
    }

    public boolean isShouldFinish() {
        return shouldFinish;
    }

    public void doZan() {
        topicViewFrame.doZan();
    }
}
