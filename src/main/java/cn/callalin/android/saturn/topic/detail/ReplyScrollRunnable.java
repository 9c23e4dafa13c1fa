package cn.callalin.android.saturn.topic.detail;


/** Scrolls the list to the reply just posted. */
class ReplyScrollRunnable implements Runnable {
    private final TopicDetailActivity activity;

    ReplyScrollRunnable(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int headers = activity.listView.getRefreshableView().getHeaderViewsCount() + 1;
        activity.listView.getRefreshableView().setSelection(headers);
    }
}
