package cn.callalin.android.saturn.sdk.model;

import java.io.Serializable;

/**
 * 社区话题的基本信息
 */
public class BaseTopicData implements Serializable {

    private long topicId;
    private String title;

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
