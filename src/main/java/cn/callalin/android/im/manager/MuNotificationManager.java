package cn.callalin.android.im.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import cn.callalin.android.im.message.MuMessage;
import cn.callalin.android.im.model.UserInfo;
import cn.callalin.android.im.ui.activity.MCConversationActivity;
import cn.callalin.android.im.utils.MiscUtils;

/** Shows a system notification for a message that arrives while the app is in the background. */
public final class MuNotificationManager {
    private static final String CHANNEL = "mcim_message";
    private static final MuNotificationManager INSTANCE = new MuNotificationManager();

    private MuNotificationManager() {
    }

    public static MuNotificationManager getInstance() {
        return INSTANCE;
    }

    public void sendNotification(UserInfo userInfo, MuMessage message) {
        Context context = MiscUtils.getContext();
        if (context == null || message == null || message.getContent() == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "私信", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, MCConversationActivity.class);
        intent.putExtra(MCConversationActivity.TARGET_ID, message.getTargetId());
        intent.putExtra(MCConversationActivity.CONVERSATION_TYPE, message.getMuConversationType().getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int id = message.getTargetId() == null ? 0 : message.getTargetId().hashCode();
        PendingIntent pi = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification n = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(userInfo != null && userInfo.getName() != null ? userInfo.getName() : "新私信")
                .setContentText(message.getContent().getDescription())
                .setAutoCancel(true)
                .setContentIntent(pi)
                .build();
        nm.notify(id, n);
    }
}
