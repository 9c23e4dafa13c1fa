/*
 * Drives a paged feedback list. loadData restarts at page 0 and loadMore asks for the next page,
 * each through an ApiTask run by ApiExecutor whose callbacks hand the beans or a failure back to
 * the view. Opening a new question through FeedbackManager sets a flag so that the next resume
 * reloads the list.
 */
package cn.callalin.android.feedback.lib.feedbacklist;

import cn.callalin.android.core.api.async.ApiExecutor;
import cn.callalin.android.core.api.async.ApiTask;
import cn.callalin.android.feedback.lib.FeedbackManager;
import cn.callalin.android.feedback.lib.apis.FeedbackListApi;
import cn.callalin.android.feedback.lib.apis.beans.FeedbackBean;

import java.io.Serializable;
import java.util.List;

public class FeedbackListPresenter implements FeedbackListContract.Presenter<FeedbackListContract.FeedbackListView<FeedbackBean>>, Serializable {
    private FeedbackListContract.FeedbackListView view;

    private int currentPage = 0;//默认第0页
    private String application = "";
    private long dataId = 0;
    private boolean isLoadDataAuto = false;
    private long feedbackId = -1;
    private long replyId = -1;

    @Override
    public void resume() {
        // Clearing the flag after loading means only the first resume after gotoNewQuestion
        // reloads.
        if (isLoadDataAuto) {
            loadData();
            isLoadDataAuto = false;
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void setView(FeedbackListContract.FeedbackListView v) {
        view=v;
    }

    @Override
    public void loadData() {
        currentPage = 0;
        ApiExecutor.execute(new ListPageTask(this, 0));
    }

    @Override
    public void loadMore() {
        // The pre-increment makes the first loadMore after loadData ask for page 1. The counter is
        // not rolled back on failure, so the next loadMore moves past a failed page.
        ApiExecutor.execute(new ListPageTask(this, ++currentPage));
    }

    @Override
    public void reply() {

    }

    @Override
    public void loadDetail(int index) {

    }

    @Override
    public void gotoNewQuestion() {
        isLoadDataAuto = true;
        FeedbackManager.getInstance().startPost(dataId);
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public boolean isLoadDataAuto() {
        return isLoadDataAuto;
    }

    public void setLoadDataAuto(boolean loadDataAuto) {
        isLoadDataAuto = loadDataAuto;
    }

    public long getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(long feedbackId) {
        this.feedbackId = feedbackId;
    }

    public long getReplyId() {
        return replyId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    private static class ListPageTask extends ApiTask<FeedbackListPresenter, List<FeedbackBean>> {
        /**
         * The task keeps its own page number, so onApiSuccess knows which page answered even after
         * the presenter's counter has moved on.
         */
        private int currentPage = 0;

        public ListPageTask(FeedbackListPresenter presenter, int currentPage) {
            super(presenter);
            this.currentPage = currentPage;
        }

        @Override
        public List<FeedbackBean> request() throws Exception {
            FeedbackListApi listApi = new FeedbackListApi();
            listApi.setPage(currentPage);
            return listApi.request();
        }

        @Override
        public void onApiSuccess(List<FeedbackBean> beans) {
            FeedbackListPresenter p = get();
            // Page 0 goes to onLoadFirst together with feedbackId, which is then reset to -1 so
            // later first-page loads do not pass it again. Any other page goes to onLoadMore.
            if (currentPage != 0) {
                p.view.onLoadMore(beans);
            }else {
                p.view.onLoadFirst(beans, p.feedbackId);
                p.feedbackId = -1;
            }
        }

        @Override
        public void onApiFailure(Exception exception) {
            FeedbackListPresenter p = get();
            p.view.onLoadFailure();
        }
    }
}
