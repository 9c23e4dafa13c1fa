package cn.callalin.android.message.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import cn.callalin.android.core.config.AppConfig;

/** Receives the message center's count-changed broadcast and tells its listener. */
public class MessageCountChangedReceiver extends BroadcastReceiver {
    public static final String ACTION_COUNT_CHANGED = "cn.callalin.android.message.COUNT_CHANGED";
    private final MessageCountChangedListener listener;

    /** For the manifest declaration; such an instance has no listener and does nothing. */
    public MessageCountChangedReceiver() {
        this.listener = null;
    }

    public MessageCountChangedReceiver(MessageCountChangedListener listener) {
        this.listener = listener;
    }

    public static void register(MessageCountChangedReceiver receiver) {
        LocalBroadcastManager.getInstance(AppConfig.getContext()).registerReceiver(receiver, new IntentFilter(ACTION_COUNT_CHANGED));
    }

    public static void unregister(MessageCountChangedReceiver receiver) {
        LocalBroadcastManager.getInstance(AppConfig.getContext()).unregisterReceiver(receiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.messageCountChanged();
        }
    }
}
