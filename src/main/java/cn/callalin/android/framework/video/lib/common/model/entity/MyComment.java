package cn.callalin.android.framework.video.lib.common.model.entity;

import java.io.Serializable;

/** One of the user's comments on a video. */
public class MyComment implements Serializable {
    private long id;
    private String content;
    private long createTime;
    private Video video;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }
}
