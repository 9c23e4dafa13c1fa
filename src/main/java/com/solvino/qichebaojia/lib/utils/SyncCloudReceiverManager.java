package com.solvino.qichebaojia.lib.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.solvino.qichebaojia.lib.order.OrderManager;

/**
 * Sends the orders kept on the device whenever the host asks for a cloud sync (local broadcast
 * ACTION_SYNC_CLOUD) or a user signs in (ACTION_LOGIN).
 */
public final class SyncCloudReceiverManager {
    public static final String ACTION_SYNC_CLOUD = "com.solvino.qichebaojia.lib.ACTION_SYNC_CLOUD";
    public static final String ACTION_LOGIN = "cn.callalin.android.account.ACTION_LOGINED";

    private static BroadcastReceiver receiver;

    private SyncCloudReceiverManager() {
    }

    public static synchronized void register(Context context) {
        if (receiver != null || context == null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                OrderManager.getInstance().syncOrders();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SYNC_CLOUD);
        filter.addAction(ACTION_LOGIN);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static synchronized void unregister(Context context) {
        if (receiver != null && context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
        receiver = null;
    }
}
