package cn.callalin.android.im.event;

import cn.callalin.android.im.message.MuMessageContent;

/** A body typed and ready to send. */
public class OnReadyToSendEvent {
    public final MuMessageContent CONTENT;

    public OnReadyToSendEvent(MuMessageContent content) {
        this.CONTENT = content;
    }
}
