/*
 * Forwards account login and logout broadcasts to SaturnEventBus as SaturnEvents of type
 * USER_LOGGED_IN or USER_LOGGED_OUT. The single instance is created on the first getInstance call.
 * Nothing is forwarded until init registers the receiver with the broadcast manager from
 * CallalinConfig.
 */
package cn.callalin.android.saturn.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * 该类单例，负责分发登录、登出事件
 */
public class EventManager {
    private static EventManager instance;

    public static EventManager getInstance() {
        // Created on first use, with no locking.
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    private EventManager() {
    }

    public void init() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.callalin.android.account.ACTION_LOGINED");
        intentFilter.addAction("cn.callalin.android.account.ACTION_LOGOUT");
        CallalinConfig.getBroadcastManager().registerReceiver(loginOutReceiver, intentFilter);
    }


    // 用户登录、登出后，通知EventBus
    private BroadcastReceiver loginOutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is compared with the same two strings that init registered; any other
            // action is dropped without posting.
            if ("cn.callalin.android.account.ACTION_LOGINED".equals(action)) {
                SaturnEvent event = new SaturnEvent();
                event.setType(SaturnEvent.USER_LOGGED_IN);
                SaturnEventBus.post(event);
            } else if ("cn.callalin.android.account.ACTION_LOGOUT".equals(action)) {
                SaturnEvent event = new SaturnEvent();
                event.setType(SaturnEvent.USER_LOGGED_OUT);
                SaturnEventBus.post(event);
            }
        }
    };


}
