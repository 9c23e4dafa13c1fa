package cn.callalin.android.saturn.event;

import cn.callalin.android.saturn.api.data.detail.TopicDetailJsonData;

/** The shown topic changed (e.g. after editing). */
public class UpdateTopicDetailDataEvent {
    private final TopicDetailJsonData data;

    public UpdateTopicDetailDataEvent(TopicDetailJsonData data) {
        this.data = data;
    }

    public TopicDetailJsonData getData() {
        return data;
    }
}
