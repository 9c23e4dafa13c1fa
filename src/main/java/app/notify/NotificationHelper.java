/*
 * Posts one fixed local notification that opens EditCarActivity when tapped, if the current time
 * or the push settings allow it. showNotification builds the PendingIntent and the Notification,
 * then asks shouldNotify whether to post it. Sound, lights and vibration follow the flags in
 * PushManager's push config, and the small icon depends on the API level and on a drawable found
 * by name.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.push.PushManager;
import cn.callalin.calmetec.activities.EditCarActivity;

import java.util.Date;

public class NotificationHelper {

    /**
     * Captured once when the singleton is built, so later calls all use the context CallalinConfig
     * returned at that moment.
     */
    private Context context = CallalinConfig.getContext();

    private static class InstanceHolder {
        private static final NotificationHelper INSTANCE = new NotificationHelper();
    }

    public static NotificationHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private NotificationHelper() {
    }

    /**
     * The notification is always built, but it is posted only when shouldNotify is true. The
     * return value says whether it was posted. Id 0 is used each time, so a new post replaces any
     * earlier one from this method.
     */
    public boolean showNotification() {
        Intent resultIntent = new Intent();
        resultIntent.setAction(Intent.ACTION_VIEW);
        resultIntent.setClass(context, EditCarActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot and refreshes its
        // extras instead of creating another.
        PendingIntent mainIntent = PendingIntent.getActivity(
                context,
                0,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = buildNotification(context, "全国违章查询", "添加爱车信息，有无违章一查便知道", mainIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean shouldNotify = shouldNotify();
        if (shouldNotify) {
            notificationManager.notify(0, notification);
        }
        return shouldNotify;
    }

    private boolean shouldNotify() {
        Date date = new Date();
        // True when the push config's end time is exactly 23:59, or when the local hour is 9
        // through 21. For example, 08:45 gives hour 8 (false), 21:59 gives hour 21 (true) and
        // 22:00 gives false.
        return (PushManager.getInstance().getPushConfig().getEndHour() == 23 && PushManager.getInstance().getPushConfig().getEndMinute() == 59) || (date.getHours() > 8 && date.getHours() < 22);
    }

    /**
     * Requires the application icon to load as a BitmapDrawable; any other drawable type makes the
     * cast throw.
     */
    private Bitmap getAppIcon() {
        return ((BitmapDrawable) CallalinConfig.getContext().getApplicationInfo()
                .loadIcon(CallalinConfig.getContext().getPackageManager())).getBitmap();
    }

    private Notification buildNotification(Context context, String title, String content, PendingIntent mainIntent) {
        Bitmap logoBitmap = getAppIcon();
        Notification.Builder builder = new Notification.Builder(context);
        builder.setLargeIcon(logoBitmap);
        builder.setSmallIcon(getNotificationIcon(context));
        builder.setTicker("全国违章查询");
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(mainIntent);
        builder.setAutoCancel(true);

        // Each enabled push setting ORs in one default flag. With sound and vibrate enabled, flags
        // is DEFAULT_SOUND | DEFAULT_VIBRATE. With none enabled it is 0, so no default sound,
        // lights or vibration apply.
        int flags = 0;
        if (PushManager.getInstance().getPushConfig().isSound()) {
            flags |= Notification.DEFAULT_SOUND;
        }
        if (PushManager.getInstance().getPushConfig().isLights()) {
            flags |= Notification.DEFAULT_LIGHTS;
        }
        if (PushManager.getInstance().getPushConfig().isVibrate()) {
            flags |= Notification.DEFAULT_VIBRATE;
        }
        builder.setDefaults(flags);

        return builder.getNotification();
    }

    /**
     * 获取notification图标
     */
    private int getNotificationIcon(Context context) {
        boolean isLollipopNotifyingRelease = Build.VERSION.SDK_INT >= 21;
        int resourceId = context.getResources()
                .getIdentifier("ic_logo_24",
                        "drawable", CallalinConfig.getContext().getPackageName());

        // getIdentifier returns 0 when no drawable has that name. The named drawable is used only
        // if it exists and the API level is 21 or higher; otherwise the application's own icon is
        // used.
        if (resourceId > 0 && isLollipopNotifyingRelease) {
            return resourceId;
        }
        return context.getApplicationInfo().icon;
    }

}
