/*
 * Records, in a private preference file, that a notification-open broadcast has arrived, and lets
 * other code read that record once through consumeFirstTimeFlag.
 */
package cn.callalin.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import cn.callalin.android.core.utils.LogUtils;

public class NotificationOpenReceiver extends BroadcastReceiver {

    private static final String PREFS_NAME = "__notification_open__";

    private static final String KEY_FIRST_TIME = "__first_time__";

    public static final String ACTION_OPEN = "cn.callalin.android.push.OPEN";
    public static final IntentFilter OPEN_INTENT_FILTER = new IntentFilter(ACTION_OPEN);

    /**
     * 推送数据
     */
    public static final String EXTRA_PUSH_DATA = "__extra__push_data__";

    private static final String TAG = NotificationOpenReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!intent.getAction().equals(ACTION_OPEN)) {
            LogUtils.d(TAG, "收到action不一致的广播");
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Writes true only when the key is absent. Once consumeFirstTimeFlag has stored false, the
        // key exists, so later opens never set it again and the flag is true at most once per
        // preference file.
        if (!sp.contains(KEY_FIRST_TIME)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(KEY_FIRST_TIME, true);
            editor.apply();
        }
    }

    /**
     * Returns true once after an open is recorded and stores false at the same time; with no
     * recorded open, or on every later call, it returns false.
     */
    public static boolean consumeFirstTimeFlag(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (sp.contains(KEY_FIRST_TIME) && sp.getBoolean(KEY_FIRST_TIME, false)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(KEY_FIRST_TIME, false);
            editor.apply();
            return true;
        } else {
            return false;
        }
    }
}
