package cn.callalin.android.im.event;

/** The voice key was pressed, released or the recording cancelled. */
public class OnVoiceEvent {
    public final Status STATUS;

    public OnVoiceEvent(Status status) {
        this.STATUS = status;
    }

    public enum Status {
        ON, OFF, CANCEL
    }
}
