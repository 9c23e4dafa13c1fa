package cn.callalin.android.common.daijia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.callalin.android.common.util.NetUtils;

/** Waits for the network after the user went to the settings; then locates and loads. */
public class ConnectivityReceiver extends BroadcastReceiver {
    private final DaiJiaMain main;

    /** For the manifest declaration; such an instance has no screen and does nothing. */
    public ConnectivityReceiver() {
        this.main = null;
    }

    ConnectivityReceiver(DaiJiaMain main) {
        this.main = main;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (main != null && NetUtils.isNetworkAvailable() && main.connectivityReceiver == this) {
            main.unregisterReceiver(this);
            main.connectivityReceiver = null;
            main.locate();
        }
    }
}
