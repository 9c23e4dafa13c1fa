package cn.callalin.xiaomi.android.wz.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * A background task that holds its activity weakly, so a long task does not keep a finished
 * activity alive.
 */
public abstract class WeakActivityTask implements Runnable {
    protected final WeakReference<Activity> activityRef;

    public WeakActivityTask(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }
}
