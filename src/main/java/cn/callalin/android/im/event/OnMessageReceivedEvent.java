package cn.callalin.android.im.event;

import cn.callalin.android.im.message.MuMessage;

/** A message arrived. */
public class OnMessageReceivedEvent {
    public final MuMessage MESSAGE;

    public OnMessageReceivedEvent(MuMessage message) {
        this.MESSAGE = message;
    }
}
