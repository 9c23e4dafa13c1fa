package cn.callalin.android.message.view;

/**
 * Unread messages and how a badge shows them: a number, a plain dot, or nothing.
 */
public class MessageUnreadInfo {
    public enum ShowStyle {
        Digital, Dot, None
    }

    private final int unreadCount;

    public MessageUnreadInfo(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public ShowStyle getShowStyle() {
        return unreadCount > 0 ? ShowStyle.Digital : ShowStyle.None;
    }
}
