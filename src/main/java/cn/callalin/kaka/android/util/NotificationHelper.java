package cn.callalin.kaka.android.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Notification.setLatestEventInfo was removed in API 23; this fills the same title, text and
 * click intent into the notification the way the platform reads them now (its extras).
 */
public class NotificationHelper {

    public static void setLatestEventInfo(Notification n, Context context, CharSequence title,
            CharSequence text, PendingIntent intent) {
        n.extras.putCharSequence(Notification.EXTRA_TITLE, title);
        n.extras.putCharSequence(Notification.EXTRA_TEXT, text);
        n.contentIntent = intent;
    }
}
