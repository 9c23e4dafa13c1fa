package cn.callalin.android.im.event;

import cn.callalin.android.im.message.MuMessage;

/** A message of the chat changed. */
public class UpdateChatMessageEvent {
    public final MuMessage MESSAGE;

    public UpdateChatMessageEvent(MuMessage message) {
        this.MESSAGE = message;
    }
}
