package cn.callalin.android.message.context;

/** Told when the number of unread messages changed. */
public interface MessageCountChangedListener {
    void messageCountChanged();
}
