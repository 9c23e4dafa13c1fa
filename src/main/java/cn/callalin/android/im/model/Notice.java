package cn.callalin.android.im.model;

/** Notices shown in the chat itself. */
public enum Notice {
    IN_BLACK("消息已发出，但被对方拒收了"),
    COACH_OFFLINE("对方暂时不在线，上线后会看到您的消息");

    private final String text;

    Notice(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
