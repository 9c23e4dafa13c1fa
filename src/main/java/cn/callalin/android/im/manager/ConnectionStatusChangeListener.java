package cn.callalin.android.im.manager;

/** Told when the IM connection changes. */
public interface ConnectionStatusChangeListener {
    void onStatusChange(MuConnectionStatus status);
}
