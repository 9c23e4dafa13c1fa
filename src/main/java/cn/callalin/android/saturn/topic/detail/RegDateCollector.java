package cn.callalin.android.saturn.topic.detail;


/** Follows the like (zan) of the topic: the bottom heart shows the state. */
class RegDateCollector extends android.content.BroadcastReceiver {
    private final TopicDetailActivity activity;

    RegDateCollector(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(android.content.Context context, android.content.Intent intent) {
        String action = intent.getAction();
        if ("cn.callalin.android.saturn.ACTION_ZAN_CLICK_SUCCESS".equals(action)) {
            activity.zanIcon.setSelected(true);
        } else if ("cn.callalin.android.saturn.ACTION_ZAN_CLICK_FAIL".equals(action)) {
            activity.zanIcon.setSelected(false);
        } else if ("cn.callalin.android.saturn.ACTION_ZAN_START".equals(action)) {
            activity.zanIcon.setSelected(true);
        }
    }
}
