package cn.callalin.android.saturn.topic.detail;


/** Follows changes of the topic: replies reload, a deleted topic closes the page, account changes reload. */
public class DetailBroadcastReceiver extends android.content.BroadcastReceiver {
    private final TopicDetailActivity activity;

    /** For the manifest declaration; such an instance has no screen and does nothing. */
    public DetailBroadcastReceiver() {
        this.activity = null;
    }

    DetailBroadcastReceiver(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(android.content.Context context, android.content.Intent intent) {
        String action = intent.getAction();
        if (activity == null) {
            return;
        }
        if ("cn.callalin.android.saturn_ACTION_TOPIC_DELETED".equals(action)) {
            long id = intent.getLongExtra("__topic_id__", 0);
            if (id == activity.topicId) {
                activity.finish();
            }
        } else if ("cn.callalin.android.saturn.ACTION_FAVOR".equals(action)) {
            if (intent.getLongExtra("__topic_id__", 0) == activity.topicId && activity.topicDetail != null) {
                activity.topicDetail.setFavorable(false);
            }
        } else if ("cn.callalin.android.saturn.ACTION_FAVOR_REMOVE".equals(action)) {
            if (intent.getLongExtra("__topic_id__", 0) == activity.topicId && activity.topicDetail != null) {
                activity.topicDetail.setFavorable(true);
            }
        } else {
            activity.loadData();
        }
    }
}
