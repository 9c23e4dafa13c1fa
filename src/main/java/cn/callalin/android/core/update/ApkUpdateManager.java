/*
 * Downloads update APKs, records finished ones in a local table, and decides whether to offer
 * installing an already-downloaded package or to show the update details instead. downloadApk
 * cancels the previous task, then enqueues a download into a timestamped file under getApkDir. It
 * registers an ApkDownloadTask that shows progress as a notification and, on completion, stores
 * the package's version code and opens the system installer. The download id kept in preferences
 * is shared state: a task's callbacks act only while its own id matches the stored one, so only
 * the newest task acts. promptInstall reads the same table, and deleteInvalidApks removes rows
 * whose version is no longer newer than the installed app.
 */
package cn.callalin.android.core.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.support.annotation.WorkerThread;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.db.SqlQuery;
import cn.callalin.android.core.update.db.DownloadApkEntity;
import cn.callalin.android.core.update.db.DownloadDatabase;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.CoreLogger;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.core.utils.SpUtils;
import cn.callalin.android.core.utils.StorageUtils;
import cn.callalin.android.core.utils.PackageUtils;
import cn.callalin.android.core.utils.FileUtils;
import cn.callalin.android.download.ApkUtils;
import cn.callalin.android.download.DownloadProgress;
import cn.callalin.android.download.DownloadStatusChange;
import cn.callalin.android.download.client.DownloadListener;
import cn.callalin.android.download.client.DownloadManager;
import cn.callalin.android.download.client.RequestCallback;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class ApkUpdateManager {
    private static final String PREFS_NAME = "update_apk_manager";
    private static final String GROUP = "core";
    private static final String DAY_RUNNER_NAME = "UpdateApkManager.dayRunnerName";
    /**
     * Listener of the latest download, kept so the next downloadApk can detach it from the
     * download manager after registering its replacement.
     */
    private static ApkDownloadTask sCurrentTask;

    private ApkUpdateManager() {
    }

    /**
     * Called by ApkDownloadTask when its own download completes, on every path inside the
     * completion handler including early returns, or when it reports an error status; a resumed
     * download does not call it.
     */
    interface InstallFinishCallback {
        void onFinish();
    }

    /**
     * Same as the three-argument form with no completion callback.
     */
    public static void downloadApk(final String url,
                                   final CheckUpdateInfo.TrackAction action) {
        downloadApk(url, action, null);
    }

    public static void downloadApk(final String url,
                                   final CheckUpdateInfo.TrackAction action,
                                   final InstallFinishCallback callback) {
        // Clearing every notification this app posted and removing the download whose id was last
        // stored keeps a single update download in flight.
        cancelUpdateTask();
        File dir = new File(getApkDir());
        // mkdir creates only the last path segment, so the parent directory has to exist already.
        if (!dir.exists()) {
            dir.mkdir();
        }
        // A millisecond timestamp name gives each download its own file, which onDownloadCompleted
        // later inspects and records.
        final File file = new File(getApkDir(), System.currentTimeMillis() + ".apk");
        ApkDownloadTask listener = new ApkDownloadTask(url, file, action, callback);
        // The tag and type 3 are passed to the download manager as they are; the request writes
        // straight to the chosen file.
        DownloadManager.Request request = new DownloadManager.Request(url).setTag("callalin:updateapp")
                .setType(3).setStoreFile(file);
        // The listener is also the RequestCallback, so the manager hands the new download id to
        // onResult, which stores it as the current task id.
        DownloadManager.getInstance().enqueue(request, listener);
        // Detaching the previous listener stops its events; its own id check would also ignore
        // them once the stored id changes.
        if (sCurrentTask != null) {
            DownloadManager.getInstance().removeListener(sCurrentTask);
        }
        sCurrentTask = listener;
        DownloadManager.getInstance().addListener(listener);
    }

    /**
     * External app storage is preferred; without it an apk folder under the app data cache is
     * used, and stored paths point into whichever was chosen.
     */
    public static String getApkDir() {
        if (StorageUtils.getExternalAppDir() != null) {
            return StorageUtils.getExternalAppDir() + "/apk";
        }
        return StorageUtils.getAppDataDir() + "/cache/apk";
    }

    /**
     * Tracking URL for the install-complete event, saved when a download finishes and reported by
     * deleteInvalidApks; empty means nothing is pending.
     */
    public static String getInstallCompleteUrl() {
        return SpUtils.getString(PREFS_NAME, "install_complete", "");
    }

    public static void setInstallCompleteUrl(String url) {
        SpUtils.putString(PREFS_NAME, "install_complete", url);
    }

    /**
     * Runs on the background executor, and any exception is only logged.
     */
    public static void deleteInvalidApks() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String sql = "select * from t_download_apk";
                    List<DownloadApkEntity> list = DownloadDatabase.getInstance().queryList(DownloadApkEntity.class, new SqlQuery(sql));
                    if (CollectionUtils.isEmpty(list)) {
                        return;
                    }
                    boolean hasDeleted = false;
                    for (DownloadApkEntity entity : list) {
                        // A nonzero version code at or below the installed one means the package
                        // is installed or outdated, e.g. installed code 20 deletes rows with 15 or
                        // 20 but keeps 21 for promptInstall; rows with code 0 are skipped.
                        if (entity.getDownloadedVersionCode() != 0
                                && entity.getDownloadedVersionCode() <= PackageUtils.getVersionCode()) {
                            hasDeleted = true;
                            FileUtils.deleteFile(entity.getStorePath());
                            DownloadDatabase.getInstance().deleteById(DownloadApkEntity.class, entity.getId());
                        }
                    }
                    // The pending install-complete URL is reported only after some package was
                    // removed, then cleared so a later run does not report it again.
                    if (hasDeleted) {
                        String install_complete = getInstallCompleteUrl();
                        if (!StringUtils.isEmpty(install_complete)) {
                            UpdateApi updateApi = new UpdateApi("");
                            updateApi.track(install_complete);
                            setInstallCompleteUrl("");
                        }
                    }
                } catch (Exception e) {
                    LogUtils.d("Exception", e);
                }
            }
        });
    }

    /**
     * Download id of the current update, written by saveDownloadId and 0 when none was stored;
     * tasks compare against it to know whether they are still current.
     */
    private static long getUpdateTaskId() {
        return SpUtils.getLong(PREFS_NAME, "update_apk_task_id", 0L);
    }

    private static void setUpdateTaskId(long id) {
        SpUtils.putLong(PREFS_NAME, "update_apk_task_id", id);
    }

    /**
     * downloadApk calls this before each new download as well.
     */
    public static void cancelUpdateTask() {
        NotificationManager notificationMgr = (NotificationManager) CallalinConfig.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationMgr != null) {
            notificationMgr.cancelAll();
        }
        DownloadManager.getInstance().remove(getUpdateTaskId());
    }

    /**
     * 判断已下载的安装包是否需要提示安装弹窗，否则展示更新信息
     *
     * @param info 更新信息
     */
    @WorkerThread
    public static void promptInstall(CheckUpdateInfo info) {
        String sql = "select * from t_download_apk";
        List<DownloadApkEntity> list = DownloadDatabase.getInstance().queryList(DownloadApkEntity.class, new SqlQuery(sql));
        // With no recorded downloads there is nothing to install, so the update details are shown.
        if (CollectionUtils.isEmpty(list)) {
            showUpdateInfo(info);
            return;
        }

        try {
            int index = -1;
            // Finds the first recorded APK that is newer than the installed app and at least as
            // new as the offered version, e.g. a stored 2.1.0 against an offered 2.0.5 qualifies,
            // while against 2.2.0 it does not and the loop moves on.
            for (int i = 0; i < list.size(); i++) {
                DownloadApkEntity entity = list.get(i);
                if (entity.getDownloadedVersionCode() != 0
                        && entity.getDownloadedVersionCode() > PackageUtils.getVersionCode()) {
                    VersionNumber myVersion
                            = new VersionNumber(ApkUtils.getApkVersionName(CallalinConfig.getContext(), entity.getStorePath()));
                    VersionNumber newVersion
                            = new VersionNumber(info.getVersion());
                    LogUtils.i("zz", "myVersion=" + myVersion + ",newVersion=" + newVersion);
                    if (myVersion.compareVersion(newVersion) >= 0) {
                        LogUtils.i("zz", "服务器返回的版本号不比我方大");
                        index = i;
                        break;
                    }
                }
            }

            // No usable package: the dialog counter is reset so a later download gets fresh
            // prompts, and the update details are shown instead.
            if (index < 0) {
                setInstallDialogCount(0);
                showUpdateInfo(info);
                return;
            }

            // The install dialog is offered up to three times between resets and at most once a
            // day through the named day runner; when either limit blocks it, neither the dialog
            // nor the update details are shown.
            if (getInstallDialogCount() < 3) {
                final schedule.DayRunner.Task dayRunner
                        = schedule.DayRunner.Task.get(CallalinConfig.getContext(), DAY_RUNNER_NAME);
                if (dayRunner == null || dayRunner.hasRunToday()) {
                    return;
                }
                // Marked before the dialog is posted, so today's chance is used even if no
                // activity is available to show it.
                dayRunner.markRunToday();
                showInstallDialog(list.get(index).getStorePath());
            }
        } catch (Exception e) {
            // Any failure while reading package versions falls back to the plain update details.
            showUpdateInfo(info);
            LogUtils.e("updateApkManager", e.toString());
        }
    }

    private static void showInstallDialog(final String storePath) {
        // Posted to the main thread because the dialog is built on the foreground activity; a
        // missing or finishing activity means nothing is shown and the counter stays unchanged.
        MainThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                final Activity activity = CallalinConfig.getCurrentActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                // Not cancelable, so the user must press a button; both log an event, and only the
                // positive one opens the installer for the stored file with the package-archive
                // MIME type.
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle("新版本安装")
                        .setMessage("检查到您有最新版本应用已下载，是否进行安装?")
                        .setCancelable(false)
                        .setNegativeButton("暂不安装", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CoreLogger.onEvent("core", "引导安装弹窗-暂不安装");
                            }
                        })
                        .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CoreLogger.onEvent("core", "引导安装弹窗-立即安装");
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                // NEW_TASK is required because the installer is started from the
                                // application context, not from an activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                FileUtils.setIntentDataAndType(CallalinConfig.getContext(), intent,
                                        "application/vnd.android.package-archive",
                                        new File(storePath), true);
                                CallalinConfig.getContext().startActivity(intent);
                            }
                        })
                        .create();
                dialog.show();
                // Counted only once the dialog has actually been shown.
                setInstallDialogCount(getInstallDialogCount() + 1);
            }
        });
    }

    private static void showUpdateInfo(final CheckUpdateInfo info) {
        // Does nothing when no activity is in the foreground.
        MainThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = CallalinConfig.getCurrentActivity();
                if (activity != null) {
                    UpdateInfoActivity.launch(activity, info);
                }
            }
        });
    }

    /**
     * Number of install dialogs shown since promptInstall last reset it.
     */
    private static int getInstallDialogCount() {
        return SpUtils.getInt(PREFS_NAME, "install_dialog", 0);
    }

    private static void setInstallDialogCount(int count) {
        SpUtils.putInt(PREFS_NAME, "install_dialog", count);
    }

    /**
     * Created once per downloadApk call; receives the enqueue result as a RequestCallback and
     * progress, completion and status events as a DownloadListener, whose events may carry other
     * downloads' ids, so each handler filters by downloadId.
     */
    private static class ApkDownloadTask extends RequestCallback implements DownloadListener {
        private NotificationManager notificationManager;
        /**
         * Notification id taken from the creation time cast to int; every progress update reuses
         * it so one notification is replaced in place, and completion or error cancels it.
         */
        private int id;
        private File file;
        private String url;
        /**
         * 0 until onResult delivers the id assigned by the download manager.
         */
        private long downloadId;
        private CheckUpdateInfo.TrackAction action;
        private InstallFinishCallback finishCallback;

        public ApkDownloadTask(String url,
                               File file,
                               CheckUpdateInfo.TrackAction action,
                               InstallFinishCallback finishCallback) {
            notificationManager = (NotificationManager) CallalinConfig.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            id = (int) System.currentTimeMillis();
            this.file = file;
            this.url = url;
            this.action = action;
            this.finishCallback = finishCallback;
        }

        @Override
        public void onResult(Object arg) {
            saveDownloadId((Long) arg);
        }

        /**
         * Persisting the id makes this task current and every older task stale.
         */
        public void saveDownloadId(Long downloadId) {
            this.downloadId = downloadId;
            setUpdateTaskId(downloadId);
        }

        @Override
        public void onDownloadProgressChange(List<DownloadProgress> list) {
            // Skips events while this task's id differs from the stored one.
            if (!isDownloadTaskCurrent() || CollectionUtils.isEmpty(list)) {
                return;
            }

            DownloadProgress progress = null;
            for (DownloadProgress l : list) {
                if (l.id == downloadId) {
                    progress = l;
                    break;
                }
            }
            if (progress == null) {
                return;
            }
            // A zero or unknown length would divide by zero, so no notification appears until a
            // positive length arrives.
            if (progress.contentLength <= 0) {
                return;
            }

            // Multiplying before dividing keeps precision: 3,500,000 of 7,000,000 bytes gives 50.
            int progressValue = (int) (progress.currentLength * 100 / progress.contentLength);

            ApplicationInfo applicationInfo = CallalinConfig.getContext().getApplicationInfo();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(CallalinConfig.getContext());
            builder.setAutoCancel(true)
                    .setSmallIcon(applicationInfo.icon)
                    .setTicker("")
                    .setProgress(100, progressValue, false)
                    .setContentTitle(ApkUtils.getAppName(CallalinConfig.getContext()) + "更新包下载")
                    .setContentText("正在下载:" + progressValue + "%")
                    .setWhen(System.currentTimeMillis());
            Notification notification = builder.build();
            notificationManager.notify(id, notification);
        }

        @Override
        public void onDownloadCompleted(long downloadId) {
            // Events for other downloads return before the try, so finishCallback does not run for
            // them.
            if (downloadId != this.downloadId) {
                return;
            }
            try {
                if (!isDownloadTaskCurrent()) {
                    return;
                }

                // Reading the package name checks that the file parses as an APK; an empty result
                // removes the download and ends here, though finishCallback still runs from the
                // finally block.
                String exception = ApkUtils.getApkPackageName(CallalinConfig.getContext(), file.getAbsolutePath());
                if (TextUtils.isEmpty(exception)) {
                    DownloadManager.getInstance().remove(downloadId);
                    LogUtils.d("zz", "安装包异常，无法安装");
                    return;
                }
                DownloadApkEntity entity = new DownloadApkEntity();
                // The version code is stored so promptInstall can offer this file later and
                // deleteInvalidApks can remove it once installed.
                entity.setDownloadedVersionCode(ApkUtils.getApkVersionCode(CallalinConfig.getContext(), file.getAbsolutePath()));
                entity.setStorePath(file.getAbsolutePath());
                entity.setUrl(url);
                DownloadDatabase.getInstance().insert(entity);

                // With tracking actions, the install-complete URL is saved for deleteInvalidApks
                // and the download-complete URL is reported on the background executor, where
                // failures are only logged.
                if (action != null) {
                    setInstallCompleteUrl(action.getInstall().getComplete());
                    CallalinConfig.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                CheckUpdateInfo.TrackActionItem downloadAction = action.getDownload();
                                UpdateApi updateApi = new UpdateApi("");
                                updateApi.track(downloadAction.getComplete());
                            } catch (Exception e) {
                                LogUtils.d("UpdateApkManager", e);
                            }
                        }
                    });
                }

                notificationManager.cancel(id);

                // NEW_TASK is required because the installer is started from the application
                // context.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FileUtils.setIntentDataAndType(CallalinConfig.getContext(), intent,
                        "application/vnd.android.package-archive",
                        file, true);
                CallalinConfig.getContext().startActivity(intent);

                // The listener is detached only on this path, after the installer has been
                // started.
                DownloadManager.getInstance().removeListener(this);
            } catch (Exception e) {
                notificationManager.cancel(id);
                LogUtils.d("UpdateApkManager", e);
            } finally {
                // Runs on every path inside the try, including the early returns, so the caller
                // learns the download ended.
                if (finishCallback != null) {
                    finishCallback.onFinish();
                }
            }
        }

        @Override
        public void onDownloadStatusChange(DownloadStatusChange statusChange) {
            // Same currency check as progress events, plus the event must belong to this download.
            if (!isDownloadTaskCurrent() || statusChange.id != downloadId) {
                return;
            }

            LogUtils.d("zz", "onDownloadStatusChange: " + statusChange.newStatus);
            // Other status values are only logged.
            switch (statusChange.newStatus) {
                // 下载出错
                case 128:
                case 512:
                    LogUtils.d("zz", "下载出现异常");
                    // On error the user is asked to retry, the notification and download are
                    // removed, and the caller is told the task ended.
                    MainThreadUtils.showToast("下载出现异常，请重试");
                    notificationManager.cancel(id);
                    DownloadManager.getInstance().remove(this.downloadId);
                    if (finishCallback != null) {
                        finishCallback.onFinish();
                    }
                    break;
                // 被系统终止，重新开始下载
                case 256:
                    LogUtils.d("zz", "STATUS_KILLED_BY_SYS");
                    // Resuming keeps the same download id, so the stored task id stays valid and
                    // finishCallback is not called.
                    DownloadManager.getInstance().resume(this.downloadId);
                    break;
            }
        }

        private boolean isDownloadTaskCurrent() {
            // Task A with id 5 becomes stale as soon as task B stores id 6.
            long taskId = getUpdateTaskId();
            return downloadId == taskId;
        }
    }
}
