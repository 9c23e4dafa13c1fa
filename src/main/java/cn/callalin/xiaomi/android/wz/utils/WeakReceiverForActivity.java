package cn.callalin.xiaomi.android.wz.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;

import java.lang.ref.WeakReference;

/**
 * A receiver that holds its activity weakly, so a registered receiver does not keep a destroyed
 * activity alive.
 */
public abstract class WeakReceiverForActivity extends BroadcastReceiver {
    protected final WeakReference<Activity> activityRef;

    public WeakReceiverForActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }
}
