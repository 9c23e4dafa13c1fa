package cn.callalin.android.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

/**
 * Activity helpers.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** The activity a view or context belongs to, or null. */
    public static Activity findActivity(View view) {
        return view == null ? null : findActivity(view.getContext());
    }

    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Run before the default back handling: when the screen is the last one of its task (opened
     * from a notification or a link), the app's launcher screen is opened first so that back
     * leads into the app instead of out of it.
     */
    public static void beforeBackPressed(Activity activity) {
        if (activity == null || !activity.isTaskRoot()) {
            return;
        }
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (launch != null && launch.getComponent() != null
                && !launch.getComponent().getClassName().equals(activity.getClass().getName())) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(launch);
        }
    }

    /** The whole back handling: {@link #beforeBackPressed(Activity)}, then finish. */
    public static void handleBackPressed(Activity activity) {
        if (activity == null) {
            return;
        }
        beforeBackPressed(activity);
        activity.finish();
    }
}
