package com.solvino.qichebaojia.lib.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One modal "加载中" progress dialog at a time.
 */
public final class ProgressHelper {
    private static ProgressDialog dialog;

    private ProgressHelper() {
    }

    public static void showProgress(Context context) {
        dismissProgress();
        if (context == null) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissProgress() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (RuntimeException ignored) {
                }
            }
            dialog = null;
        }
    }
}
