package cn.callalin.android.saturn.topic;

/** What identifies a topic and its type-specific extra data. */
public interface TopicInfo {
    long getTopicId();

    int getTopicType();

    String getExtraData();

    void setExtraData(String extraData);
}
