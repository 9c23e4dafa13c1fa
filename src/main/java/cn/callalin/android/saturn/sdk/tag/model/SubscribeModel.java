package cn.callalin.android.saturn.sdk.tag.model;

import java.io.Serializable;

/**
 * 一条订阅：订阅的标签 id 与名称
 */
public class SubscribeModel implements Serializable {

    private long tagId;
    private String tagName;

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
