package cn.callalin.android.saturn.api.data.user;

/** A photo of a user's album. */
public class AlbumListJsonData implements java.io.Serializable {
    private long parentId;
    private String url;
    private int count;
    private long createTime;

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
