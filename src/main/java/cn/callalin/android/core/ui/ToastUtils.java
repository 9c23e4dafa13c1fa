package cn.callalin.android.core.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import cn.callalin.android.core.utils.MainThreadUtils;

/**
 * Toasts and the progress dialog of the product.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(String text) {
        MainThreadUtils.showToast(text);
    }

    public static void show(String text) {
        MainThreadUtils.showToast(text);
    }

    /** Toast on the given context (for screens that want their own). */
    public static void showContextToast(Context context, String text) {
        if (context != null && text != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows a spinner dialog with the message; null when the activity is gone. */
    public static ProgressDialog showProgressDialog(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
