/*
 * Builds feedback list rows in an MVP split. Each row, whatever its view type, is a
 * FeedbackListItemLayoutView, and its presenter is a FeedbackItemPresenter bound to that view.
 */
package feedback.list;

import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.feedback.lib.apis.beans.FeedbackBean;
import cn.callalin.android.feedback.lib.feedbacklist.view.FeedbackListItemLayoutView;
import cn.callalin.android.ui.framework.mvp.MvpPresenter;
import cn.callalin.android.ui.framework.mvp.MvpView;
import presenter.FeedbackItemPresenter;
import adapter.BaseListAdapter;

/**
 * 反馈列表适配器
 */
public class FeedbackListAdapter extends BaseListAdapter<FeedbackBean> {

    @Override
    protected MvpView createView(ViewGroup parent, int itemViewType) {
        return FeedbackListItemLayoutView.newInstance(parent);
    }

    @Override
    protected MvpPresenter createPresenter(View itemView, int itemViewType) {
        // The cast holds only when itemView is the FeedbackListItemLayoutView that createView
        // returns.
        return new FeedbackItemPresenter((FeedbackListItemLayoutView) itemView);
    }

}
