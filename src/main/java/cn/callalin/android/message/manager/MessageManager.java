package cn.callalin.android.message.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import java.util.Map;

import cn.callalin.android.core.config.AppConfig;
import cn.callalin.android.message.context.MessageCountChangedReceiver;

/**
 * Unread messages of the message center, per conversation (the IM's group id), kept in the
 * "message_center_unread" preferences: an arriving private message adds one, reading the
 * conversation clears it. Made by the app's start (message.MessageManager.doInit), it initialises the
 * IM client too.
 */
public final class MessageManager {
    private static MessageManager instance;
    private final SharedPreferences prefs;

    private MessageManager(Context context) {
        // The message center's start also starts its IM client (MCConversationActivity needs it).
        cn.callalin.android.im.manager.MuImClient.init((android.app.Application) context.getApplicationContext());
        prefs = context.getSharedPreferences("message_center_unread", Context.MODE_PRIVATE);
        IntentFilter filter = new IntentFilter("cn.callalin.android.im.message.receive");
        filter.addAction("cn.callalin.android.im.message.read");
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if ("cn.callalin.android.im.message.receive".equals(intent.getAction())) {
                    if ("RECEIVE".equals(intent.getStringExtra("direction"))) {
                        add(intent.getStringExtra("target_id"), 1);
                    }
                } else {
                    clear(intent.getStringExtra("group_id"));
                }
            }
        }, filter);
    }

    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager(AppConfig.getContext());
        }
        return instance;
    }

    public synchronized int getUnreadMessageCount() {
        int sum = 0;
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (e.getValue() instanceof Integer) {
                sum += (Integer) e.getValue();
            }
        }
        return sum;
    }

    synchronized void add(String groupId, int count) {
        if (groupId == null) {
            return;
        }
        prefs.edit().putInt(groupId, prefs.getInt(groupId, 0) + count).apply();
        notifyChanged();
    }

    /** The conversation was read. */
    public synchronized void clear(String groupId) {
        if (groupId == null || !prefs.contains(groupId)) {
            return;
        }
        prefs.edit().remove(groupId).apply();
        notifyChanged();
    }

    /** Everything was read. */
    public synchronized void clearAll() {
        prefs.edit().clear().apply();
        notifyChanged();
        AppConfig.getContext().sendBroadcast(new Intent("cn.callalin.android.message.READ"));
    }

    private void notifyChanged() {
        LocalBroadcastManager.getInstance(AppConfig.getContext()).sendBroadcast(new Intent(MessageCountChangedReceiver.ACTION_COUNT_CHANGED));
    }
}
