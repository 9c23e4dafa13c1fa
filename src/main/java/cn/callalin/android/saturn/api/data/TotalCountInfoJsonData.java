package cn.callalin.android.saturn.api.data;

/** Community totals shown on the entry bar. */
public class TotalCountInfoJsonData implements java.io.Serializable {
    private long memberCount;
    private long topicCount;

    public long getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(long memberCount) {
        this.memberCount = memberCount;
    }

    public long getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(long topicCount) {
        this.topicCount = topicCount;
    }
}
