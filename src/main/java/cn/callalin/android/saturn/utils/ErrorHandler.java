package cn.callalin.android.saturn.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.calmetec.utils.ToastUtils;

/**
 * Runs a request off the main thread with a progress dialog, then shows the success or failure
 * text and tells the callback.
 */
public class ErrorHandler {
    public interface LoadingAction {
        void doLoading() throws Exception;
    }

    public interface LoadingCallback {
        void onLoadingSuccess();

        void onLoadingFailure();
    }

    private final Activity activity;
    private final Handler main = new Handler(Looper.getMainLooper());

    public ErrorHandler(Activity activity) {
        this.activity = activity;
    }

    public void load(LoadingAction action, String loading, String success, String failure) {
        load(action, loading, success, failure, null);
    }

    public void load(final LoadingAction action, String loading, final String success, final String failure,
                     final LoadingCallback callback) {
        final ProgressDialog dialog = new ProgressDialog(activity);
        if (loading != null) {
            dialog.setMessage(loading);
            dialog.setCancelable(false);
            dialog.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                try {
                    action.doLoading();
                } catch (Exception e) {
                    error = e;
                }
                final Exception err = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (err == null) {
                            if (success != null) {
                                ToastUtils.showToast(success);
                            }
                            if (callback != null) {
                                callback.onLoadingSuccess();
                            }
                        } else {
                            ToastUtils.showToast(failure != null ? failure : messageOf(err));
                            if (callback != null) {
                                callback.onLoadingFailure();
                            }
                        }
                    }
                });
            }
        }).start();
    }

    static String messageOf(Exception e) {
        if (e instanceof ApiException && e.getMessage() != null) {
            return e.getMessage();
        }
        return "网络连接失败，请稍后重试";
    }

    /** Reports a failed request of a page (from is the page's request kind). */
    public void onError(int from, int errorCode, String msg) {
        ToastUtils.showToast(msg != null && msg.length() > 0 ? msg : "请求失败(" + errorCode + ")");
    }
}
