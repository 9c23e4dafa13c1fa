package cn.callalin.mishu.android.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.callalin.android.common.config.CallalinConfig;

/** Whether the phone is online. */
public class NetworkManager {

    public boolean isAvailable() {
        ConnectivityManager cm = (ConnectivityManager) CallalinConfig.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
