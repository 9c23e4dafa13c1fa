package presenter;

import android.text.format.DateFormat;
import android.view.View;

import cn.callalin.android.feedback.lib.apis.beans.FeedbackBean;
import cn.callalin.android.feedback.lib.feedbacklist.view.FeedbackListItemLayoutView;
import cn.callalin.android.ui.framework.mvp.BaseModel;
import cn.callalin.android.ui.framework.mvp.BasePresenter;

/**
 * Fills a feedback row: content, send time, and the reply (hidden while there is none).
 */
public class FeedbackItemPresenter extends BasePresenter {

    public FeedbackItemPresenter(FeedbackListItemLayoutView view) {
        super(view);
    }

    @Override
    public void bind(BaseModel model) {
        FeedbackBean bean = (FeedbackBean) model;
        FeedbackListItemLayoutView itemView = (FeedbackListItemLayoutView) view;
        itemView.getContentView().setText(bean.getContent());
        itemView.getTimeView().setText(DateFormat.format("yyyy-MM-dd HH:mm", bean.getCreateTime()));
        if (bean.hasReply()) {
            itemView.getReplyView().setVisibility(View.VISIBLE);
            itemView.getReplyView().setText("回复：" + bean.getReply());
        } else {
            itemView.getReplyView().setVisibility(View.GONE);
        }
    }
}
