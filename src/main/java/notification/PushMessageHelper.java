package notification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * The system's notification switch for this app.
 */
public class PushMessageHelper {
    private PushMessageHelper() {
    }

    public static boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(CallalinConfig.getContext()).areNotificationsEnabled();
    }

    /**
     * Opens the system page where the user turns this app's notifications on or off.
     */
    public static void openNotificationSettings(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
