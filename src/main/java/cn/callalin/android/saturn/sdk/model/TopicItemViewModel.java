package cn.callalin.android.saturn.sdk.model;

import java.io.Serializable;

import cn.callalin.android.ui.framework.mvp.BaseModel;

/** One row of a community topic list: the topic it shows. */
public class TopicItemViewModel implements BaseModel, Serializable {

    private TopicListJsonData topic;

    public TopicItemViewModel() {
    }

    public TopicItemViewModel(TopicListJsonData topic) {
        this.topic = topic;
    }

    public TopicListJsonData getTopic() {
        return topic;
    }

    public void setTopic(TopicListJsonData topic) {
        this.topic = topic;
    }
}
