/*
 * Asks the update service for the latest version on the background executor and, when it is newer
 * than the running app's version name, passes the info to ApkUpdateManager.promptInstall, which
 * chooses between an install prompt and the update screen. The three entry points differ in
 * feedback: the manual check shows a progress dialog and toasts, the silent one reports nothing,
 * and the callback one reports to a weakly held listener.
 */
package cn.callalin.android.core.update;

import android.app.Activity;
import android.app.ProgressDialog;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.ui.ToastUtils;
import cn.callalin.android.core.utils.AppUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;

import java.lang.ref.WeakReference;

/**
 * 版本更新检测器
 */
public class UpdateChecker {
    private static final String TAG = UpdateChecker.class.getSimpleName();
    /**
     * Single shared instance; the class holds no fields besides constants.
     */
    private static final UpdateChecker INSTANCE = new UpdateChecker();

    public interface UpdateCheckCallback {
        void onCheckResult(boolean isNewestVersion, CheckUpdateInfo info);
    }

    public static UpdateChecker getInstance() {
        return INSTANCE;
    }

    private UpdateChecker() {
    }

    public void checkUpdateWithDialog(Activity activity) {
        final ProgressDialog progressDialog
                = ToastUtils.showProgressDialog(activity, "正在检查更新,请稍侯...");
        // The progress dialog is dismissed in finally, so it closes whether the check finds an
        // update, finds none, or fails; any exception is reported as a network error toast.
        CallalinConfig.execute(new Runnable() {
            public void run() {
                try {
                    UpdateApi updateApi = new UpdateApi();
                    CheckUpdateInfo info = updateApi.checkUpdateManual();
                    if (isNewerVersion(info)) {
                        startUpdate(info);
                    } else {
                        MainThreadUtils.showToast("当前已是最新版本");
                    }
                } catch (Exception e) {
                    LogUtils.d(TAG, e);
                    MainThreadUtils.showToast("网络连接出错");
                } finally {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    public void checkUpdateSilently() {
        CallalinConfig.execute(new Runnable() {
            public void run() {
                try {
                    UpdateApi updateApi = new UpdateApi();
                    // Uses the automatic check request; failures are only logged.
                    CheckUpdateInfo info = updateApi.checkUpdateAuto();
                    if (isNewerVersion(info)) {
                        startUpdate(info);
                    }
                } catch (Exception e) {
                    LogUtils.d(TAG, e);
                }
            }
        });
    }

    public void checkUpdate(UpdateCheckCallback updateCheckCallback) {
        // The weak reference lets the caller be collected while the request runs, in which case
        // the result is dropped; the callback runs on the executing thread and is skipped when the
        // request throws.
        final WeakReference<UpdateCheckCallback> callbackRef
                = new WeakReference<UpdateCheckCallback>(updateCheckCallback);
        CallalinConfig.execute(new Runnable() {
            public void run() {
                try {
                    UpdateApi updateApi = new UpdateApi();
                    CheckUpdateInfo info = updateApi.checkUpdateAuto();
                    boolean flag = isNewerVersion(info);
                    if (flag) {
                        startUpdate(info);
                    }
                    UpdateCheckCallback c = callbackRef.get();
                    if (c != null) {
                        c.onCheckResult(flag, info);
                    }
                } catch (Exception e) {
                    LogUtils.d(TAG, e);
                }
            }
        });
    }

    /**
     * True only when the offered version is strictly above the app's, e.g. 1.2.3 against 1.3.0
     * gives true and equal versions give false; a null info counts as not newer.
     */
    private boolean isNewerVersion(CheckUpdateInfo info) {
        if (info != null) {
            VersionNumber myVersion = new VersionNumber(AppUtils.getVersionName());
            VersionNumber newVersion = new VersionNumber(info.getVersion());
            LogUtils.i("update_check", "myVersion=" + myVersion + ",newVersion=" + newVersion);
            if (myVersion.compareVersion(newVersion) >= 0) {
                LogUtils.i("update_check", "服务器返回的版本号不比我方大");
            } else {
                return true;
            }
        }
        return false;
    }

    private void startUpdate(CheckUpdateInfo info) {
        // promptInstall queries the database, which is why every caller reaches it from inside the
        // background task.
        ApkUpdateManager.promptInstall(info);
    }
}
