package cn.callalin.android.ui.widget;

import android.app.Activity;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import cn.callalin.android.core.config.AppConfig;

/**
 * Shows a toast on the current activity. A common toast replaces the one showing; an update
 * toast waits as the pending one.
 */
class ToastTask implements Runnable {
    private final ToastView.Type type;
    private final String info;

    ToastTask(ToastView.Type type, String info) {
        this.type = type;
        this.info = info;
    }

    @Override
    public void run() {
        Activity activity = AppConfig.getCurrentActivity();
        if (activity == null) {
            return;
        }
        Toast toast;
        if (type == ToastView.Type.UPDATE) {
            toast = Toast.makeText(activity.getApplicationContext(), info, Toast.LENGTH_LONG);
            ToastView.updateToast = new WeakReference<Toast>(toast);
        } else {
            Toast old = ToastView.commonToast == null ? null : ToastView.commonToast.get();
            if (old != null) {
                old.cancel();
            }
            toast = Toast.makeText(activity.getApplicationContext(), info, Toast.LENGTH_SHORT);
            ToastView.commonToast = new WeakReference<Toast>(toast);
        }
        toast.show();
    }
}
