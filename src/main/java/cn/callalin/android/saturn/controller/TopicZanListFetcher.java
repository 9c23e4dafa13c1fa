package cn.callalin.android.saturn.controller;

import java.io.Serializable;
import java.util.List;

import cn.callalin.android.saturn.api.ZanApi;
import cn.callalin.android.saturn.api.data.list.TopicZanListJsonData;

/** Loads who liked a topic. */
public class TopicZanListFetcher implements Serializable {
    private long topicId;

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public long getTopicId() {
        return topicId;
    }

    public List<TopicZanListJsonData> fetch() throws Exception {
        return new ZanApi().getZanList(topicId);
    }
}
