package cn.callalin.android.saturn.topic.detail;

import android.view.View;

/** Back arrow of the topic page. */
class ChoiceCollector implements View.OnClickListener {
    private final TopicDetailActivity activity;

    ChoiceCollector(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
