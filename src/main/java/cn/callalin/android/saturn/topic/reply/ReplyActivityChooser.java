package cn.callalin.android.saturn.topic.reply;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

import cn.callalin.android.core.config.CallalinConfig;

/** Opens the reply page of a topic (request code 1982). */
public final class ReplyActivityChooser {
    public static final int REQUEST_CODE = 1982;

    /** What is replied to and how the page reads. */
    public static class ReplyParams implements Serializable {
        private final long topicId;
        private final int topicType;
        private long commentId;
        private boolean hostReply;
        private String title;
        private String contentTextHint;
        private String content;

        public ReplyParams(long topicId, int topicType) {
            this.topicId = topicId;
            this.topicType = topicType;
        }

        public long getTopicId() {
            return topicId;
        }

        public int getTopicType() {
            return topicType;
        }

        public long getCommentId() {
            return commentId;
        }

        public void setCommentId(long commentId) {
            this.commentId = commentId;
        }

        public boolean isHostReply() {
            return hostReply;
        }

        public void setHostReply(boolean hostReply) {
            this.hostReply = hostReply;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContentTextHint() {
            return contentTextHint;
        }

        public void setContentTextHint(String contentTextHint) {
            this.contentTextHint = contentTextHint;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    private ReplyActivityChooser() {
    }

    public static void start(Activity activity, ReplyParams params) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, TopicReplyActivity.class);
        intent.putExtra(TopicReplyActivity.EXTRA_PARAMS, params);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** From the current page: title, hint, text to start with, topic, type, replied comment (-1 none). */
    public static void start(String title, String hint, String content, long topicId, int topicType, long commentId) {
        ReplyParams params = new ReplyParams(topicId, topicType);
        params.setTitle(title);
        params.setContentTextHint(hint);
        params.setContent(content);
        params.setCommentId(commentId);
        start(CallalinConfig.getCurrentActivity(), params);
    }
}
