package cn.callalin.android.account.ui;

import android.app.ProgressDialog;
import android.content.Context;

import cn.callalin.android.core.utils.MainThreadUtils;

/**
 * Spinner dialog of the sign-in screens; may be shown and dismissed from any thread.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    public void showLoading(final String message) {
        MainThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                setMessage(message);
                if (!isShowing()) {
                    try {
                        show();
                    } catch (RuntimeException ignored) {
                        // the window's activity is gone
                    }
                }
            }
        });
    }

    @Override
    public void dismiss() {
        if (!MainThreadUtils.isMainThread()) {
            MainThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            return;
        }
        if (isShowing()) {
            try {
                super.dismiss();
            } catch (RuntimeException ignored) {
                // the window's activity is gone
            }
        }
    }
}
