package cn.callalin.android.feedback.lib.apis.beans;

import java.io.Serializable;

import cn.callalin.android.ui.framework.mvp.BaseModel;

/** One feedback the user sent, with the service's reply when there is one. */
public class FeedbackBean implements BaseModel, Serializable {

    private long id;
    private long dataId;
    private String application;
    private String content;
    private long createTime;
    private String reply;
    private long replyTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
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

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public long getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(long replyTime) {
        this.replyTime = replyTime;
    }

    public boolean hasReply() {
        return reply != null && reply.length() > 0;
    }
}
