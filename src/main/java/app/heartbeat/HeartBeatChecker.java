/*
 * Fetches heartbeat data and shows it as a TicketDialog, but only while the app is in the
 * foreground. startHeartBeatCheck, which runs on the main thread, first starts
 * CheckAppForegroundTask. If that task reports foreground, fetchAndShow is handed to
 * CallalinConfig.execute. fetchAndShow stores the returned interval, then posts back to the main
 * thread and checks the foreground state a second time before showing the dialog. Two static
 * members are shared by all instances: shownPids stops the same pid from being shown twice in one
 * process, and skipHeartBeat makes every check report background.
 */
package app.heartbeat;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.calmetec.activities.WeiZhangListActivity;
import cn.callalin.calmetec.utils.FragmentDialogHelper;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.utils.PreferenceUtils;
import cn.callalin.calmetec.weizhang.model.HeartBeatData;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.dialog.TicketDialog;

public class HeartBeatChecker {
    private static final String TAG = HeartBeatChecker.class.getSimpleName();
    /**
     * Static, so it lasts for the life of the process and is shared across instances. A pid is
     * added only after showDialog returns normally.
     */
    private static final HashSet<String> shownPids = new HashSet<>();
    /**
     * When true, dispatchResult reports background even for a live FragmentActivity. Then no
     * heartbeat is fetched and no dialog is shown.
     */
    public static boolean skipHeartBeat = false;


    /**
     * key is passed to the fetch. A non-empty key also limits the dialog to WeiZhangListActivity.
     */
    @MainThread
    public void startHeartBeatCheck(@Nullable final String key) {

        //检查应用是否在前台
        new CheckAppForegroundTask().execute(new Callback() {
            @Override
            public void onAppStateChecked(boolean isForegrounded, FragmentActivity currentActivity) {
                if (isForegrounded) {
                    LogUtils.d(TAG, "APP在前台需要请求心跳包");
                    // This callback runs in onPostExecute on the UI thread, so the fetch is handed
                    // on to CallalinConfig.execute. Any exception from it is only logged.
                    CallalinConfig.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                fetchAndShow();
                            } catch (Exception e) {
                                LogUtils.e(TAG, e.getMessage());
                            }
                        }
                    });
                } else {
                    LogUtils.d(TAG, "APP在后台不请求心跳包");
                }
            }

        // Null data ends the method. A positive interval is saved even when there is no title. An
        // empty title ends the method without showing a dialog.
        private void fetchAndShow() throws ApiException, HttpException, InternalException {
        final HeartBeatData heartBeatData = new PushApi().fetchHeartBeatData(key);
        if (heartBeatData == null) {
            return;
        }
        if (heartBeatData.getInternal() > 0) {
            LogUtils.d(TAG, "心跳包时间间隔=>internal:" + heartBeatData.getInternal());
            PreferenceUtils.setHeartBeatInterval(heartBeatData.getInternal());
        }
        if (StringUtils.isEmpty(heartBeatData.getTitle())) {
            LogUtils.d(TAG, "心跳包无内容");
            return;
        }

        // AsyncTask.execute must be called on the main thread. The second check catches an app
        // that went to the background during the fetch.
        MainThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                new CheckAppForegroundTask().execute(new Callback() {
                    @Override
                    public void onAppStateChecked(boolean isForegrounded, FragmentActivity currentActivity) {
                        LogUtils.d(TAG, "Double check APP状态:" + isForegrounded);
                        if (isForegrounded) {
                            if (heartBeatData == null || shownPids.contains(heartBeatData.getPid())) {
                                LogUtils.d(TAG, "已经展示本弹框了不再展示");
                                return;
                            }
                            final TicketDialog ticketDialog = new TicketDialog();
                            ticketDialog.setData(heartBeatData);
                            // This runs before the page check below, so it is reached even when
                            // that check returns without showing the dialog.
                            CalmetecUtils.PushDialog.onShown(heartBeatData.getType());

                            try {
                                //引导加微信的弹框,只在查违章页面显示
                                if ((StringUtils.isNotEmpty(key)) && !(currentActivity instanceof WeiZhangListActivity)) {
                                    LogUtils.d(TAG, "引导加微信的弹框只在查违章页面显示");
                                    return;
                                }
                                FragmentDialogHelper.showDialog(currentActivity.getSupportFragmentManager(), ticketDialog, "ticket_dialog");
                                // Recorded only after showDialog returns, so a show that throws
                                // lets the same pid be tried again on a later heartbeat.
                                shownPids.add(heartBeatData.getPid());
                            } catch (Exception e) {
                                LogUtils.d(TAG, e.getMessage());
                            }
                        }
                    }
                });
            }
        });
    }
            });
    }

    /**
     * Raw AsyncTask. The callback is kept in a field during the background step and read again in
     * onPostExecute on the UI thread.
     */
    class CheckAppForegroundTask extends AsyncTask {
        private Callback callback;

        @Override
        protected Object doInBackground(Object[] params) {
            // The raw execute(...) hands in an Object[], so the callbacks are copied into a typed array.
            Callback[] params2 = java.util.Arrays.copyOf(params, params.length, Callback[].class);
            return checkInForeground(params2);
        }

        @Override
        protected void onPostExecute(Object o) {
            Boolean result = (Boolean) o;
            dispatchResult(result);
        }

        /**
         * Only the first callback is used. Any exception, including one from getting the context,
         * gives false.
         */
        protected Boolean checkInForeground(Callback... params) {
            Boolean isForegrounded;
            try {
                if (params.length > 0) {
                    callback = params[0];
                }
                //获取Context
                Context context = CallalinConfig.getContext().getApplicationContext();
                //返回true时，为应用在前台并且可见，返回false时，为在后台并且不可见
                isForegrounded = isAppInForeground(context);
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage());
                isForegrounded = false;
            }
            return isForegrounded;
        }


        /**
         * 判断应用进程是否在前台
         */
        private boolean isAppInForeground(Context context) {
            // Counts as foreground only when a running process whose name equals the package name
            // has IMPORTANCE_FOREGROUND. A null process list gives false.
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            if (runningProcesses != null) {
                String pkgName = context.getPackageName();
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningProcesses.iterator();
                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo info = iterator.next();
                    if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && info.processName.equals(pkgName)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Each task calls the callback once. It passes true with the activity only if the result
         * is true, the current activity is an unfinished FragmentActivity and skipHeartBeat is
         * false. Every other case passes false and null.
         */
        protected void dispatchResult(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                Activity activity = CallalinConfig.getCurrentActivity();
                if (activity != null && !activity.isFinishing() && activity instanceof FragmentActivity) {
                    if (!skipHeartBeat) {
                        callback.onAppStateChecked(true, (FragmentActivity) activity);
                    } else {
                        LogUtils.e(TAG, "开屏不走心跳逻辑");
                        callback.onAppStateChecked(false, null);
                    }
                } else {
                    LogUtils.e(TAG, activity + "已经关闭了");
                    callback.onAppStateChecked(false, null);
                }
            } else {
                callback.onAppStateChecked(false, null);
            }
        }
    }

    interface Callback {
        void onAppStateChecked(boolean isForegrounded, FragmentActivity currentActivity);
    }

}
