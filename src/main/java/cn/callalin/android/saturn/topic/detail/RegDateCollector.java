package cn.callalin.android.saturn.topic.detail;


/** Follows the like (zan) of the topic: the bottom heart shows the state. */
public class RegDateCollector extends android.content.BroadcastReceiver {
    private final TopicDetailActivity activity;

    /** For the manifest declaration; such an instance has no screen and does nothing. */
    public RegDateCollector() {
        this.activity = null;
    }

    RegDateCollector(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(android.content.Context context, android.content.Intent intent) {
        String action = intent.getAction();
        if (activity == null || activity.zanIcon == null) {
            return;
        }
        if ("cn.callalin.android.saturn.ACTION_ZAN_CLICK_SUCCESS".equals(action)) {
            activity.zanIcon.setSelected(true);
        } else if ("cn.callalin.android.saturn.ACTION_ZAN_CLICK_FAIL".equals(action)) {
            activity.zanIcon.setSelected(false);
        } else if ("cn.callalin.android.saturn.ACTION_ZAN_START".equals(action)) {
            activity.zanIcon.setSelected(true);
        }
    }
}
