package cn.callalin.android.saturn.api.data.list;

import cn.callalin.android.saturn.api.data.UserSimpleJsonData;

/** A comment (reply) of a topic. */
public class CommentListJsonData implements java.io.Serializable {
    private long commentId;
    private long topicId;
    private String content;
    private UserSimpleJsonData author;
    private long createTime;
    private int commentOperation;
    private int zanCount;
    private int floor;
    private boolean temp;

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UserSimpleJsonData getAuthor() {
        return author;
    }

    public void setAuthor(UserSimpleJsonData author) {
        this.author = author;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getCommentOperation() {
        return commentOperation;
    }

    public void setCommentOperation(int commentOperation) {
        this.commentOperation = commentOperation;
    }

    public int getZanCount() {
        return zanCount;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public boolean isTemp() {
        return temp;
    }

    public void setTemp(boolean temp) {
        this.temp = temp;
    }
}
