package cn.callalin.android.message;

import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.message.view.MessageCenterView;

/** Opens the message center (its router address). */
public final class MessageCenterOpener {
    private MessageCenterOpener() {
    }

    public static void openMessageCenter() {
        ActivityRouter.navigate(MessageCenterView.URL_MESSAGE_CENTER);
    }
}
