package cn.callalin.android.feedback.lib.apis;

import java.util.List;

import cn.callalin.android.feedback.lib.apis.beans.FeedbackBean;

/** GET /api/open/feedback/list.htm?page: data [FeedbackBean] of the signed-in user or device. */
public class FeedbackListApi extends FeedbackApi {
    private int page;

    public void setPage(int page) {
        this.page = page;
    }

    public List<FeedbackBean> request() throws Exception {
        return httpGet("/api/open/feedback/list.htm?page=" + page).getDataArray(FeedbackBean.class);
    }
}
