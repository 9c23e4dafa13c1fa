package cn.callalin.android.im.model;

/** Kind of conversation. */
public enum MuConversationType {
    NONE, PRIVATE, DISCUSSION, GROUP, CHAT_ROOM, CUSTOMER_SERVICE, SYSTEM, APP_PUBLIC_SERVICE, PUBLIC_SERVICE, PUSH_SERVICE;

    public String getName() {
        return name();
    }
}
