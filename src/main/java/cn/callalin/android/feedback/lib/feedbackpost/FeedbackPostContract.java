/*
 * Pairs the feedback post screen's view with its presenter. The presenter checks the description
 * and contact text, submits them and manages a category choice, and reports each outcome back
 * through the view's show and on callbacks.
 */
package cn.callalin.android.feedback.lib.feedbackpost;

import android.support.v4.app.Fragment;

import cn.callalin.android.feedback.lib.BasePresenter;
import cn.callalin.android.feedback.lib.BaseView;

import java.util.List;

public interface FeedbackPostContract {
    interface FeedbackPostView extends BaseView {
        public void showCategory(String category);

        /**
         * The index is the position of the current category in keys, or -1 when it is not among
         * them.
         */
        public void showCategoryList(List<String> keys, int index);

        public void showDescribeError();

        public void showContactError();

        public void onSubmitSuccess();

        public void onSubmitFailure();
    }

    interface Presenter<T extends FeedbackPostView> extends BasePresenter<T> {
        public boolean verifyDescribe(String describeString);

        public boolean verifyContactNum(String contactString);

        public void submit(String describeString, String contactString);

        public void defaultCategory();

        public void setCategoryFromList();

        public void setCategory(String category);

        public Fragment getExtraFragment();
    }

}
