package cn.callalin.drunkremind.android.lib.detail.presenter;

import android.app.Activity;
import android.app.ProgressDialog;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.drunkremind.android.lib.base.BaseRequestCallback;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.model.ClueAddModel;
import contract.ClueSubmitView;
import remote.ClueSubmitRemote;

/**
 * Sends a purchase clue about a used car, with an optional progress dialog meanwhile.
 */
public class ClueSubmitPresenter {
    private final ClueSubmitRemote remote;
    private ClueSubmitView view;
    private boolean showProgress;

    public ClueSubmitPresenter(ClueSubmitRemote remote) {
        this.remote = remote;
    }

    public void attachView(ClueSubmitView view) {
        this.view = view;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void submitClue(ClueAddModel clue, CarInfo carInfo) {
        final ProgressDialog progress = showProgress();
        remote.submit(clue).execute(new BaseRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                dismiss(progress);
                if (view != null) {
                    view.onClueSubmitted((Boolean) data);
                }
            }

            @Override
            protected void onError(int errorCode, String message) {
                dismiss(progress);
                if (view != null) {
                    view.onClueSubmitError(errorCode, message);
                }
            }

            @Override
            protected void onNetError(String message) {
                dismiss(progress);
                if (view != null) {
                    view.onClueSubmitNetError(message);
                }
            }
        });
    }

    private ProgressDialog showProgress() {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (!showProgress || activity == null || activity.isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("提交中...");
        dialog.show();
        return dialog;
    }

    private static void dismiss(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
            }
        }
    }
}
