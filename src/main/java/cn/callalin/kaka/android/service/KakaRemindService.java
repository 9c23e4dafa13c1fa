/*
 * Keeps one AlarmManager alarm aimed at the earliest future reminder among the maintenance,
 * inspection and insurance records held by MyApplication's RemindGroup. scheduleNextRemind finds
 * that earliest time after now, gathers every enabled record due at exactly that moment into a
 * RemindServiceData grouped by type code, and sets an RTC_WAKEUP alarm that broadcasts the parcel
 * to RemindInfoReceiver. Scheduling runs on each start command and once a minute on a worker
 * thread started in onCreate. When the alarm fires, RemindInfoReceiver starts this service again,
 * which schedules the next reminder.
 */
package cn.callalin.kaka.android.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import cn.callalin.android.common.utils.LogUtils;
import cn.callalin.android.common.utils.NetUtils;
import cn.callalin.kaka.android.data.InspectionRecord;
import cn.callalin.kaka.android.data.InsuranceRecord;
import cn.callalin.kaka.android.data.MaintenanceRecord;
import cn.callalin.kaka.android.data.MyApplication;
import cn.callalin.kaka.android.data.RemindGroup;
import cn.callalin.kaka.android.receiver.RemindInfoReceiver;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KakaRemindService extends Service implements Runnable {

    /**
     * Only feeds the worker's log line.
     */
    private int runCount;
    /**
     * Volatile so the worker thread sees the false written by onDestroy; the loop ends after its
     * current sleep.
     */
    private volatile boolean running;
    private Thread worker;

    private void scheduleNextRemind() {
        AlarmManager am =
                (AlarmManager) getSystemService(ALARM_SERVICE);
        RemindGroup data = MyApplication.getInstance().getServiceHelper();
        //读取下一次提醒的时间
        long now = System.currentTimeMillis();
        // Long.MAX_VALUE stands for "no enabled reminder in the future" and is tested again below.
        long nextRemindTime = Long.MAX_VALUE;
        List<MaintenanceRecord> mrl = data.getMaintenanceRecords();
        for (MaintenanceRecord mr : mrl) {
            if (mr.isRemindEnabled()) {
                long remind = mr.getRemindTime().getTime();
                // Only strictly future times count; with enabled reminders at now-1h, now+1h and
                // now+3h the result is now+1h.
                if (remind > now && remind < nextRemindTime) {
                    nextRemindTime = remind;
                }
            }
        }
        List<InspectionRecord> irl = data.getInspectionRecords();
        for (InspectionRecord ir : irl) {
            if (ir.isRemindEnabled()) {
                long remind = ir.getRemindTime().getTime();
                if (remind > now && remind < nextRemindTime) {
                    nextRemindTime = remind;
                }
            }
        }
        List<InsuranceRecord> isrl = data.getInsuranceRecords();
        for (InsuranceRecord isr : isrl) {
            if (isr.isRemindEnabled()) {
                long remind = isr.getRemindTime().getTime();
                if (remind > now && remind < nextRemindTime) {
                    nextRemindTime = remind;
                }
            }
        }
        //读取下一次提醒时间需要提醒的车辆信息
        RemindServiceData serviceData = new RemindServiceData();
        // The second pass bundles every record of any kind due at the same millisecond, so a
        // maintenance and an insurance reminder at one instant fire together as two type entries.
        if (nextRemindTime != Long.MAX_VALUE) {
            for (MaintenanceRecord mr : (List<MaintenanceRecord>) data.getMaintenanceRecords()) {
                if (mr.isRemindEnabled()) {
                    long remind = mr.getRemindTime().getTime();
                    if (remind == nextRemindTime) {
                        LogUtils.log("RemindDebug", "到期保养的车辆，时间为：" + new Timestamp(nextRemindTime) + ",id=" +
                                mr.getId());
                        // These codes select the notification text in RemindInfoReceiver.
                        serviceData.addRemind(3355532,
                                mr.getId());
                        nextRemindTime = remind;
                    }
                }
            }
            for (InspectionRecord ir : (List<InspectionRecord>) data.getInspectionRecords()) {
                if (ir.isRemindEnabled()) {
                    long remind = ir.getRemindTime().getTime();
                    if (remind == nextRemindTime) {
                        LogUtils.log("RemindDebug", "到期年检的车辆，时间为：" + new Timestamp(nextRemindTime) + ",id=" +
                                ir.getId());
                        serviceData.addRemind(2432412,
                                ir.getId());
                        nextRemindTime = remind;
                    }
                }
            }
            for (InsuranceRecord isr : (List<InsuranceRecord>) data.getInsuranceRecords()) {
                if (isr.isRemindEnabled()) {
                    long remind = isr.getRemindTime().getTime();
                    if (remind == nextRemindTime) {
                        LogUtils.log("RemindDebug", "到期保险的车辆，时间为：" + new Timestamp(nextRemindTime) + ",id=" +
                                isr.getId());
                        serviceData.addRemind(1234541,
                                isr.getId());
                        nextRemindTime = remind;
                    }
                }
            }
        }
        // The same target and request code 0 always resolve to one PendingIntent;
        // FLAG_UPDATE_CURRENT swaps in the new parcel, and cancel removes any alarm set earlier,
        // leaving a single scheduled reminder.
        Intent intent = new Intent(this, RemindInfoReceiver.class);
        intent.putExtra("data", serviceData);
        PendingIntent pi =
                PendingIntent.getBroadcast(this,
                        0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        //取消之前的所有提醒
        am.cancel(pi);
        // With no future reminder the alarm stays cancelled and nothing is set.
        if (nextRemindTime != Long.MAX_VALUE) {
            am.set(AlarmManager.RTC_WAKEUP,
                    nextRemindTime, pi);
            LogUtils.log("RemindDebug", "nextRemindTime=" +
                    new Timestamp(nextRemindTime) + ",serviceData.id=" + serviceData.getId());
        } else {
            LogUtils.log("RemindDebug", "nextRemindTime=null");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        worker = new Thread(this);
        worker.start();
        LogUtils.log("RemindDebug", "KakaService.onCreate....");
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
        LogUtils.log("RemindDebug", "KakaService.onDestroy....");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        scheduleNextRemind();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.log("RemindDebug", "KakaService.onStartCommand,flags=" + flags + ",startId=" + startId);
        scheduleNextRemind();
        // START_STICKY asks the system to recreate the service after it is killed, which triggers
        // another scheduling pass.
        return Service.START_STICKY;
    }

    @Override
    public void run() {
        while (running) {
            try {
                // Rescheduling every minute picks up records edited since the last pass; any
                // exception, including an interrupted sleep, is printed and the loop continues.
                Thread.sleep(1000 * 60);//每分钟刷新一次，检查项是否有到期的项目
                scheduleNextRemind();
                LogUtils.log("RemindDebug", "KakaRemindService:" + (runCount++));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The parcel sent with the alarm: a map from type code to car ids, plus an id created at
     * construction that appears in the debug logs.
     */
    public static class RemindServiceData implements Parcelable {

        Map<Integer, List<String>> remindMap = new HashMap<Integer, List<String>>();
        String id;

        public RemindServiceData() {
            id = NetUtils.uniqueId();
        }

        public final Map<Integer, List<String>> getRemindMap() {
            return remindMap;
        }

        /**
         * Appends the id under the type, creating the list on first use; duplicates are ignored,
         * so adding (3355532, "a") twice leaves ["a"].
         */
        public final void addRemind(int type, String id) {
            List<String> ids = remindMap.get(type);
            if (ids == null) {
                ids = new ArrayList<String>();
            }
            if (!ids.contains(id)) {
                ids.add(id);
            }
            // Stores the list under the type, which matters when it was just created.
            remindMap.put(type, ids);
        }

        public final String getId() {
            return id;
        }

        /**
         * Reading a parcel back must follow the field order used by writeToParcel.
         */
        public static final Parcelable.Creator CREATOR =
                new RemindServiceDataCreator();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Layout is the id, the entry count, then for each entry its key, list size and
            // strings; {3355532: ["a", "b"]} writes id, 1, 3355532, 2, "a", "b".
            parcel.writeString(id);
            parcel.writeInt(remindMap.size());
            for (Map.Entry<Integer, List<String>> entry : remindMap.entrySet()) {
                parcel.writeInt(entry.getKey());
                List<String> l = entry.getValue();
                parcel.writeInt(l.size());
                for (String str : l) {
                    parcel.writeString(str);
                }
            }
        }

    }
}
