/*
 * Receives the reminder broadcast whose "data" extra is the RemindServiceData parcel set by
 * KakaRemindService.scheduleNextRemind. It clears every notification this app has posted, then
 * posts one notification for each car id under each type code, with the text picked by that code.
 * Tapping a notification opens Remind with the type and id as extras. Whether or not data arrived,
 * it then starts KakaRemindService, which computes and sets the next alarm.
 */
package cn.callalin.kaka.android.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.callalin.android.common.utils.LogUtils;
import cn.callalin.android.common.utils.NetUtils;
import cn.callalin.kaka.android.R;
import cn.callalin.kaka.android.Remind;
import cn.callalin.kaka.android.service.KakaRemindService;

import java.util.List;
import java.util.Map;
import cn.callalin.kaka.android.util.NotificationHelper;

public class RemindInfoReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the extra is absent, no notifications are posted, but the service is still started
        // at the end.
        KakaRemindService.RemindServiceData data = intent.getParcelableExtra("data");
        if (data != null) {
            LogUtils.log("RemindDebug", "收到添加提醒的广播,serviceData.id=" +
                    data.getId());
            NotificationManager nm =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            //首先清除所有的提醒
            nm.cancelAll();
            // Ids start at 10000 and rise once per posted notification, so several cars in one
            // broadcast each get their own entry instead of replacing one another.
            int id = 10000;
            for (Map.Entry<Integer, List<String>> entry :
                    data.getRemindMap().entrySet()) {
                int type = entry.getKey();
                // Entries keyed -1 are skipped entirely.
                if (type != -1) {
                    for (String carId : entry.getValue()) {
                        String tip = null;
                        // The codes are the ones KakaRemindService uses: 1234541 for insurance,
                        // 2432412 for inspection and 3355532 for maintenance.
                        switch (type) {
                            case 1234541:
                                tip = "您的车辆保险快到期了！";
                                break;
                            case 2432412:
                                tip = "您的车辆快要年检了！";
                                break;
                            case 3355532:
                                tip = "您的车辆快要保养了！";
                                break;
                        }
                        Notification n = new Notification(R.drawable.speaker_icon,
                                "卡卡司机助手提醒您，" + tip, System.currentTimeMillis());
                        Intent remindIntent = new Intent(context, Remind.class);
                        remindIntent.putExtra("__remind_type__", type);
                        remindIntent.putExtra("__remind_id__", carId);
                        // A unique action makes every Intent distinct, so
                        // PendingIntent.getActivity with the shared request code 0 yields a
                        // separate PendingIntent per notification, each keeping its own type and
                        // id extras.
                        remindIntent.setAction("cn.callalin.kaka.android." + NetUtils.uniqueId());
                        remindIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        LogUtils.log("RemindDebug", "提醒：" + tip + ",id=" + carId);
                        PendingIntent pi = PendingIntent.getActivity(context, 0,
                                remindIntent, PendingIntent.FLAG_IMMUTABLE);
                        n.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_NO_CLEAR;
                        n.defaults = Notification.DEFAULT_ALL;
                        NotificationHelper.setLatestEventInfo(n, context, "到期提醒", tip,
                                pi);
                        // Post-increment: the first notification gets id 10000 and the next gets
                        // 10001.
                        nm.notify(id++, n);
                    }
                }
            }
        }
        // Starting the service again lets it set the following alarm now that this one has fired.
        context.startService(new Intent(context, KakaRemindService.class));
    }
}
