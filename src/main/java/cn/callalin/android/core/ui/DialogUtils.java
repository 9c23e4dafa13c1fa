package cn.callalin.android.core.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Standard dialogs.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /** A confirm dialog with 确定 / 取消; either listener may be null. */
    public static AlertDialog showConfirm(Context context, String message,
                                          DialogInterface.OnClickListener onOk,
                                          DialogInterface.OnClickListener onCancel) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", onOk)
                .setNegativeButton("取消", onCancel)
                .create();
        dialog.show();
        return dialog;
    }
}
