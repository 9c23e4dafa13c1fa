package cn.callalin.android.feedback.lib.feedbacklist;

import java.util.List;

import cn.callalin.android.feedback.lib.BasePresenter;
import cn.callalin.android.feedback.lib.BaseView;

/** The feedback list: pages of the user's feedback and the replies. */
public interface FeedbackListContract {
    interface FeedbackListView<T> extends BaseView {
        void onLoadFirst(List<T> items, long feedbackId);

        void onLoadMore(List<T> items);

        void onLoadFailure();
    }

    interface Presenter<V extends FeedbackListView> extends BasePresenter<V> {
        void loadData();

        void loadMore();

        void reply();

        void loadDetail(int index);

        void gotoNewQuestion();
    }
}
