package cn.callalin.android.saturn.topic.detail;

import android.view.View;

/** The ask button of a question topic opens the question composer. */
class AskPublishClickListener implements View.OnClickListener {
    private final TopicDetailActivity activity;

    AskPublishClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        cn.callalin.android.saturn.controller.AskLauncher.launch(activity);
    }
}
