package cn.callalin.android.message;

import cn.callalin.android.message.view.MessageUnreadInfo;

/**
 * Entry of the message center used by the violation app: how the unread messages are to be shown.
 * The count itself is kept by {@link cn.callalin.android.message.manager.MessageManager}.
 */
public class MessageManager {
    private MessageManager() {
    }

    /**
     * Starts the message center's count keeping.
     */
    public static void doInit() {
        cn.callalin.android.message.manager.MessageManager.getInstance();
    }

    public static MessageUnreadInfo getUnreadInfo() {
        int count = cn.callalin.android.message.manager.MessageManager.getInstance().getUnreadMessageCount();
        return new MessageUnreadInfo(count);
    }
}
