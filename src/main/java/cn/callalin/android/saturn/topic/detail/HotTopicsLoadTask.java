package cn.callalin.android.saturn.topic.detail;


/** Loads the hot topics shown under the topic. */
class HotTopicsLoadTask implements Runnable {
    private final TopicDetailActivity activity;
    private final cn.callalin.android.core.api.paging.PageModel page;

    HotTopicsLoadTask(TopicDetailActivity activity, cn.callalin.android.core.api.paging.PageModel page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            final java.util.List<cn.callalin.android.saturn.api.data.list.TopicListJsonData> list =
                    new cn.callalin.android.saturn.api.TopicListApi().getHotTopics(page.getCursor(), page.getPageSize());
            cn.callalin.android.core.config.CoreConfig.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.hotTopicsLoaded = true;
                    activity.hotTopicsView.setData(list);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
