package cn.callalin.android.im.event;

/** The chat screen was shown or left. */
public class OnDisplayEvent {
    public final Status STATUS;

    public OnDisplayEvent(Status status) {
        this.STATUS = status;
    }

    public enum Status {
        RESUME, PAUSE
    }
}
