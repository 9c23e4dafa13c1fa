/*
 * Logs the action of any broadcast it receives and starts CarRemindService, whose onCreate
 * registers the minute-tick listener that drives its restriction and insurance reminders.
 */
package cn.callalin.kaka.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.callalin.android.common.utils.LogUtils;
import cn.callalin.kaka.android.service.CarRemindService;

/**
 * 用于接收需要重启CarRemindService的广播
 *
 */
public class StartServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.log("RemindDebug", "Receiver,action=" + intent.getAction());
        context.startService(new Intent(context, CarRemindService.class));
    }
}
