package cn.callalin.android.im.event;

/** A permission the chat needs. */
public class OnPermissionEvent {
    public final String PERMISSION;

    public OnPermissionEvent(String permission) {
        this.PERMISSION = permission;
    }
}
