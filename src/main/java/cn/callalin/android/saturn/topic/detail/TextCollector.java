package cn.callalin.android.saturn.topic.detail;


/** Scrolls the list to the reply just posted. */
class TextCollector implements Runnable {
    private final TopicDetailActivity activity;

    TextCollector(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int headers = activity.listView.getRefreshableView().getHeaderViewsCount() + 1;
        activity.listView.getRefreshableView().setSelection(headers);
    }
}
