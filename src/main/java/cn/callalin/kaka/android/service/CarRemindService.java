/*
 * A started, non-bindable service that posts status-bar alerts about plate-number driving
 * restrictions and insurance expiry while it is alive. onCreate registers TimeTickReceiver for
 * minute ticks and clock changes; each broadcast calls checkReminders, which acts only during the
 * 6:00 minute (today and tomorrow restrictions, then insurance) or the 18:00 minute (tomorrow's
 * restrictions). Every alert goes through showNotification under a fresh id taken from
 * nextNotificationId. onDestroy unregisters the receiver.
 */
package cn.callalin.kaka.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.weizhang.data.WeizhangManager;
import cn.callalin.kaka.android.Main;
import cn.callalin.kaka.android.R;
import cn.callalin.kaka.android.helper.RestrictionHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import cn.callalin.kaka.android.util.NotificationHelper;

/**
 * 车辆提醒Service，
 * 用于设置状态栏，进行报警
 */
public class CarRemindService extends Service {

    /**
     * Kept so that onDestroy can unregister the same instance that onCreate registered.
     */
    private TimeTickReceiver timeTickReceiver;
    /**
     * Set to 1000 in onCreate and pre-incremented before each use, so the first alert gets 1001;
     * because nm.notify replaces an alert with an equal id, the counter keeps alerts from one
     * service lifetime side by side.
     */
    int nextNotificationId;

    class TimeTickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Clock changes are handled too, but checkReminders still does nothing unless the new
            // time is exactly 6:00 or 18:00.
            if (Intent.ACTION_TIME_TICK.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)) {
                checkReminders();
            }
        }
    }

    /**
     * Sends one alert listing every car restricted tomorrow, only when the restriction feature is
     * enabled and at least one car matches.
     */
    final void notifyPlateRestriction() {
        if (RestrictionHelper.isRestrictionEnabled()) {
            StringBuilder sb = new StringBuilder();
            Calendar calendar = Calendar.getInstance();
            // The calendar now holds this time tomorrow; both the car check and the printed date
            // use it.
            calendar.add(Calendar.DATE, 1);
            List<Car> cars = WeizhangManager.getInstance().getCars();
            for (Car car : cars) {
                if (RestrictionHelper.isRestricted(car, calendar)) {
                    sb.append(car.getFullCarNumber()).append("，");
                }
            }
            if (sb.length() > 0) {
                // Removes the full-width comma left after the last plate, e.g. "A，B，" becomes
                // "A，B".
                sb.deleteCharAt(sb.length() - 1);
                String msg = "北京明天" + "(" +
                        new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()) +
                        ")"
                        + "尾号" + RestrictionHelper.getRestrictedNumbers(calendar) + "限行；"
                        + "您的爱车" + sb.toString() + "明天限行；"
                        + "请您核实后安全出行！";
                int id = ++nextNotificationId;
                showNotification(msg, "尾号限行提醒", id, new Intent(this, Main.class));
            }
        }
    }

    // 每天6点提醒今明两天的限行和车险到期，18点提醒明天的限行
    private void checkReminders() {
        Calendar now = Calendar.getInstance();
        // Both hour and minute must match; ticks arrive once a minute, so this branch normally
        // runs once per morning and the 18:00 branch once per evening.
        if (now.get(Calendar.HOUR_OF_DAY) == 6 && now.get(Calendar.MINUTE) == 0) {
            if (RestrictionHelper.isRestrictionEnabled()) {
                StringBuilder todayCars = new StringBuilder();
                StringBuilder tomorrowCars = new StringBuilder();
                Calendar today = Calendar.getInstance();
                Calendar tomorrow = Calendar.getInstance();
                tomorrow.add(Calendar.DATE, 1);
                List<Car> cars = WeizhangManager.getInstance().getCars();
                for (Car car : cars) {
                    if (RestrictionHelper.isRestricted(car, today)) {
                        todayCars.append(car.getFullCarNumber()).append("，");
                    }
                    if (RestrictionHelper.isRestricted(car, tomorrow)) {
                        tomorrowCars.append(car.getFullCarNumber()).append("，");
                    }
                }
                // One combined alert is built only if some car is restricted today or tomorrow;
                // its heading names both days' restricted numbers even when only one day has
                // matching cars.
                if (todayCars.length() > 0 || tomorrowCars.length() > 0) {
                    StringBuilder sb = new StringBuilder();
                    String date = new SimpleDateFormat("yyyy-MM-dd").format(today.getTime());
                    sb.append("北京今天(").append(date).append(")尾号")
                            .append(RestrictionHelper.getRestrictedNumbers(today)).append("限行；明天尾号")
                            .append(RestrictionHelper.getRestrictedNumbers(tomorrow)).append("限行；");
                    if (todayCars.length() > 0) {
                        // Each list drops its trailing comma only when non-empty, so a day with no
                        // matching cars adds no sentence.
                        todayCars.deleteCharAt(todayCars.length() - 1);
                        sb.append("您的爱车").append(todayCars)
                                .append("今天限行；");
                    }
                    if (tomorrowCars.length() > 0) {
                        tomorrowCars.deleteCharAt(tomorrowCars.length() - 1);
                        sb.append("您的爱车").append(tomorrowCars)
                                .append("明天限行；");
                    }
                    showNotification(sb.append("请您核实后安全出行！").toString(),
                            "尾号限行提醒", ++nextNotificationId, new Intent(this, Main.class));
                }
            }
            // The insurance check runs at 6:00 whether or not the restriction feature is enabled.
            notifyInsuranceExpiry();
        } else if (now.get(Calendar.HOUR_OF_DAY) == 18 && now.get(Calendar.MINUTE) == 0) {
            notifyPlateRestriction();
        }
    }

    /**
     * Builds an alert with the app icon, ticker text prefixed by the app's greeting, and a tap
     * action that launches the given intent; every caller in this class passes a plain Intent for
     * Main.
     */
    final void showNotification(String msg, String title, int id, Intent intent) {
        NotificationManager nm =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = new Notification(R.drawable.icon,
                "卡卡司机助手提醒您，" + msg, System.currentTimeMillis());
        PendingIntent pi = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_IMMUTABLE);
        // Auto-cancel removes the alert when tapped, while no-clear and ongoing keep it from being
        // swept away by clear-all.
        n.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        n.defaults = Notification.DEFAULT_ALL;
        NotificationHelper.setLatestEventInfo(n, this, title, msg, pi);
        nm.notify(id, n);
    }

    final void notifyInsuranceExpiry() {
        List<Car> allCars = WeizhangManager.getInstance().getCars();
        for (int i = 0; i < allCars.size(); i++) {
            Car car = allCars.get(i);
            // Zero days left produces the expired message, a positive count produces a countdown
            // such as 5 giving "还有5天到期", and a negative count produces no alert.
            int days = RestrictionHelper.getDaysLeft(RestrictionHelper.getInsurance(car));
            StringBuilder sb = new StringBuilder();
            if (days == 0) {
                sb.append("您的爱车").append(car.getFullCarNumber()).append("的保险已过期，请您及时续保！");
            } else if (days > 0) {
                sb.append("您的爱车").append(car.getFullCarNumber()).append("的保险还有").append(days).append("天到期，请您及时续保！");
            }
            if (sb.length() > 0) {
                // Each car with a message gets its own id, so several expiring cars show as
                // separate alerts.
                int nextId = ++nextNotificationId;
                showNotification(sb.toString(), "车险到期提醒", nextId, new Intent(this, Main.class));
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service runs only through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        timeTickReceiver = new TimeTickReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        registerReceiver(timeTickReceiver, filter);
        nextNotificationId = 1000;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(timeTickReceiver);
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
