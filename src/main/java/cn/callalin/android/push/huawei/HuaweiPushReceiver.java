/*
 * Handles HMS push callbacks. onToken wraps a non-empty token as a "huawei" PushToken and
 * registers it with PushManager. onEvent, after the base handling, clears the notification that
 * was opened or whose button was clicked.
 */
package cn.callalin.android.push.huawei;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.StringUtils;

import com.huawei.hms.support.api.push.PushReceiver;

public class HuaweiPushReceiver extends PushReceiver {
    public static final String TAG = "HuaweiPushReceiver";

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // An empty token is only logged, and nothing is registered.
        if (StringUtils.isNotEmpty(token)) {
            cn.callalin.android.push.data.PushToken pushToken = new cn.callalin.android.push.data.PushToken(token, "huawei");
            cn.callalin.android.push.PushManager.getInstance().register(pushToken);
            LogUtils.e(TAG, "huawei PushToken =  " + token);
        } else {
            LogUtils.e(TAG, "token empty");
        }
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // A missing "pushNotifyId" reads as 0, which is treated as no notification to cancel.
            int notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }
    }
}
