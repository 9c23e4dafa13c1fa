package cn.callalin.android.saturn.api.data.list;

import cn.callalin.android.saturn.api.data.UserSimpleJsonData;

/** A user who liked (zan) a topic, and when. */
public class TopicZanListJsonData extends UserSimpleJsonData {
    private long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
