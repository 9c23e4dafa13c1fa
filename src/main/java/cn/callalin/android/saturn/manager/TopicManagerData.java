package cn.callalin.android.saturn.manager;

import java.io.Serializable;

/** A topic's moderation state (pinned, highlighted, locked, tag) and the operations allowed on it. */
public interface TopicManagerData extends Serializable {
    long getTopicId();

    long getClubId();

    long getTagId();

    void setTagId(long tagId);

    String getTagName();

    void setTagName(String tagName);

    int getTopicOperation();

    boolean isZhiding();

    void setZhiding(boolean zhiding);

    boolean isJinghua();

    void setJinghua(boolean jinghua);

    boolean isLocked();

    void setLocked(boolean locked);
}
