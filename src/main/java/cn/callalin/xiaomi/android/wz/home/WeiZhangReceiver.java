package cn.callalin.xiaomi.android.wz.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Local broadcasts of the home page, handed to its fragment.
 */
public class WeiZhangReceiver extends BroadcastReceiver {
    private final WeakReference<WeiZhangFragment> fragmentRef;

    public WeiZhangReceiver(WeiZhangFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WeiZhangFragment fragment = fragmentRef.get();
        String action = intent.getAction();
        if (fragment == null || action == null || fragment.getView() == null) {
            return;
        }
        switch (action) {
            case "cn.callalin.calmetec.ACTION_UPDATE_CAR":
            case "cn.callalin.calmetec.ACTION_ADD_CAR":
            case "android.net.conn.CONNECTIVITY_CHANGE":
            case "action_update_account_122_info":
                fragment.refresh();
                break;
            case "cn.callalin.calmetec.ACTION_CALMETEC_QUERY_SUCCESS":
                fragment.refreshDeals(false);
                break;
            case "action_select_car_type":
                fragment.updateSelectedCar(intent);
                break;
            case "action_change_current_car":
                fragment.onCurrentCarChanged(intent);
                break;
            case "com.android.wz.ACTION_UPDATE":
                // Sent after a city change and after every banner attach; only the city is
                // reread, so the list is not rebuilt in a loop.
                fragment.clearCityCache();
                break;
            case "action_car_life_data_is_null":
                fragment.clearAdItems();
                break;
            case "action_update_calmetec_count":
                fragment.onCarCountUpdated(intent);
                break;
            default:
                break;
        }
    }
}
