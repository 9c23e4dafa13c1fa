/*
 * Backs the feedback post form. It checks that the description and contact are non-empty, then
 * submits them with application, category and dataId through an ApiTask on ApiExecutor. Category
 * choice uses a map whose keys are shown to the view and whose values are stored as category. A
 * successful submit notifies the view and records a hasData flag in preferences.
 */
package cn.callalin.android.feedback.lib.feedbackpost;

import android.text.TextUtils;

import cn.callalin.android.core.api.async.ApiExecutor;
import cn.callalin.android.core.api.async.ApiTask;
import cn.callalin.android.core.utils.PreferenceUtils;
import cn.callalin.android.feedback.lib.BaseFragment;
import cn.callalin.android.feedback.lib.apis.FeedbackPostApi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class FeedbackPostPresenter implements FeedbackPostContract.Presenter<FeedbackPostContract.FeedbackPostView> {
    private FeedbackPostContract.FeedbackPostView view;

    private String application = "";
    private String category = "";
    /**
     * Insertion order is kept, so the picker lists keys in the order they were supplied.
     */
    private LinkedHashMap<String, String> categorys = new LinkedHashMap<>();
    private long dataId = 0;

    private BaseFragment extraFragment = null;

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void setView(FeedbackPostContract.FeedbackPostView v) {
        view = v;
    }

    @Override
    public boolean verifyDescribe(String describeString) {
        boolean result = true;
        // TextUtils.isEmpty counts null as empty, while text made only of spaces still passes.
        if (TextUtils.isEmpty(describeString)) {
            view.showDescribeError();
            result = false;
        }
        return result;
    }

    @Override
    public boolean verifyContactNum(String contactString) {
        boolean result = true;
        if (TextUtils.isEmpty(contactString)) {
            view.showContactError();
            result = false;
        }
        return result;
    }

    @Override
    public void submit(String describeString, String contactString) {
        // No validation happens here; the verify methods are separate calls.
        SubmitTask task = new SubmitTask(this);
        task.description = describeString;
        task.contact = contactString;
        ApiExecutor.execute(task);
    }

    private static class SubmitTask extends ApiTask<FeedbackPostPresenter, Boolean> {
        private String description;
        private String contact;

        public SubmitTask(FeedbackPostPresenter presenter) {
            super(presenter);
        }

        @Override
        public Boolean request() throws Exception {
            // Application, category and dataId are read when the request runs, not when submit was
            // called.
            FeedbackPostPresenter p = get();
            FeedbackPostApi logFeedbackApi = new FeedbackPostApi();
            logFeedbackApi.setApplication(p.application);
            logFeedbackApi.setCategory(p.category);
            logFeedbackApi.setContent(description);
            logFeedbackApi.setContact(contact);
            logFeedbackApi.setDataId(p.dataId);
            return logFeedbackApi.request();
        }

        @Override
        public void onApiSuccess(Boolean b) {
            FeedbackPostPresenter p = get();
            p.view.onSubmitSuccess();
            // The flag is written only after a successful submit.
            PreferenceUtils.putBoolean("_feedback", "hasData", true);
        }

        @Override
        public void onApiFailure(Exception exception) {
            FeedbackPostPresenter p = get();
            p.view.onSubmitFailure();
        }
    }

    @Override
    public void defaultCategory() {

        // With fewer than two categories there is no choice to make, so the view is not updated.
        if (categorys.size() > 1) {
            view.showCategory(getKey(category));
        }
    }

    @Override
    public void setCategoryFromList() {
        if (categorys.size() > 1) {
            List<String> keys = new ArrayList<>(categorys.keySet());
            // indexOf yields -1 when the key from getKey is not in the list.
            int index = keys.indexOf(getKey(category));
            view.showCategoryList(keys, index);
        }
    }

    public void setApplication(String application) {
        this.application = application;
    }

    @Override
    public void setCategory(String category) {
        this.category = category;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public void setCategorys(LinkedHashMap<String, String> categorys) {
        // A null map leaves the current categories in place. The _category entry is removed from
        // the copy, so it is never offered.
        if (categorys != null) {
            this.categorys.clear();
            this.categorys.putAll(categorys);
            this.categorys.remove("_category");
        }
    }

    @Override
    public BaseFragment getExtraFragment() {
        return extraFragment;
    }

    public void setExtraFragment(BaseFragment extraFragment) {
        this.extraFragment = extraFragment;
    }

    private String getKey(String value) {
        // This is a linear reverse lookup from value to key. With duplicate values the first key
        // in insertion order wins, and a null value throws.
        for (Iterator<String> it = categorys.keySet().iterator(); it.hasNext(); ) {
            String key = it.next();
            if (value.equals(categorys.get(key))) {
                return key;
            }
        }
        return "";
    }
}
