/*
 * Stand-in for the Huawei HMS push SDK, which no registry serves. Only the members the app
 * calls. Getting the token makes one per install and hands it to the app's PushReceiver.
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the HMS broadcasts: the token (REGISTRATION), messages (RECEIVE) and notification
 * events (EVENT, with "event" naming an Event).
 */
public abstract class PushReceiver extends BroadcastReceiver {
    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN, PLUGINRSP
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if ("com.huawei.android.push.intent.REGISTRATION".equals(action)) {
            byte[] token = intent.getByteArrayExtra("device_token");
            onToken(context, token == null ? null : new String(token), extras);
        } else if ("com.huawei.android.push.intent.RECEIVE".equals(action)) {
            onPushMsg(context, intent.getByteArrayExtra("msg_data"), extras);
        } else if ("com.huawei.intent.action.PUSH".equals(action) || "com.huawei.android.push.intent.EVENT".equals(action)) {
            String name = intent.getStringExtra("event");
            try {
                onEvent(context, Event.valueOf(name), extras);
            } catch (Exception e) {
                // an unknown event is ignored
            }
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
