package cn.callalin.android.saturn.utils;

/**
 * Topic types: 100 normal, 101 question, 102 car vote, 103 choose-car help, 104 web (HTML)
 * topic; content types 1 text, 2 audio, 3 video, 4 HTML.
 */
public final class TopicTypeUtils {
    public static final int TYPE_NORMAL = 100;
    public static final int TYPE_ASK = 101;
    public static final int TYPE_CAR_VOTE = 102;
    public static final int TYPE_SELECT_CAR_HELP = 103;
    public static final int TYPE_WEB = 104;
    public static final int CONTENT_AUDIO = 2;
    public static final int CONTENT_VIDEO = 3;
    public static final int CONTENT_HTML = 4;

    private TopicTypeUtils() {
    }

    public static boolean isAskTopic(int topicType) {
        return topicType == TYPE_ASK;
    }

    public static boolean isAskType(int topicType) {
        return isAskTopic(topicType);
    }

    public static boolean isCarVote(int topicType) {
        return topicType == TYPE_CAR_VOTE;
    }

    public static boolean isSelectCarHelp(int topicType) {
        return topicType == TYPE_SELECT_CAR_HELP;
    }

    public static boolean isWebTopic(int topicType) {
        return topicType == TYPE_WEB;
    }

    public static boolean isHtmlType(int topicType) {
        return topicType == TYPE_WEB;
    }

    public static boolean isHtml(int contentType) {
        return contentType == CONTENT_HTML;
    }

    public static boolean isAudioContent(int contentType) {
        return contentType == CONTENT_AUDIO;
    }

    public static boolean isVideoContent(int contentType) {
        return contentType == CONTENT_VIDEO;
    }
}
