/*
 * Wraps the WZManager SDK behind blocking calls: initWeizhangSdk starts its service and routes,
 * updateWeizhangData asks it to refresh its data, and queryWeizhang runs a query and returns a
 * QueryResult. Each query's asynchronous SDK callbacks land in a QueryCallback, which sets its
 * done flag and notifies a lock the calling thread waits on. When the SDK asks for a captcha, the
 * callback stays in callbackMap under its session id. showValidateCodeDialog then shows a
 * CaptchaDialog whose refresh, submit and close buttons re-enter doQueryWeizhang from worker
 * threads. The querying thread waits until the dialog is released, so the query methods must run
 * off the main thread.
 */
package cn.callalin.calmetec;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;

import cn.callalin.android.common.weizhang.StartServiceReceiver;
import cn.callalin.android.common.weizhang.WZsdkService;
import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.activity.ActivityRoutes.RouteHandler;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.core.utils.SessionIdUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.weizhang.model.WeiZhangQueryModel;
import cn.callalin.calmetec.weizhang.request.FragmentRef;
import cn.callalin.calmetec.weizhang.view.CaptchaDialog;
import cn.callalin.sdk.weizhang.BitmapInputCallback;
import cn.callalin.sdk.weizhang.WZManager;
import cn.callalin.sdk.weizhang.WZResutCallback;
import cn.callalin.sdk.weizhang.data.CarData;
import cn.callalin.sdk.weizhang.data.WZResult;
import cn.callalin.sdk.weizhang.data.WeizhangInfo;
import constant.ResultConverter;
import faq.FaqPage;
import query.QueryResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装 SDK 接口操作
 */
public class WeizhangUtils {

    private static final String TAG = "WeizhangUtils";

    /**
     * Reset to true at the start of every doQueryWeizhang call; while it is false,
     * showValidateCodeDialog returns null without showing a dialog.
     */
    private static boolean showValidateDialog = true;
    /**
     * Maps each query's session id to its callback; an entry is removed once its query no longer
     * needs a captcha or is cancelled.
     */
    private static Map<String, QueryCallback> callbackMap = Collections.synchronizedMap(new HashMap<String, QueryCallback>());

    private WeizhangUtils() {
    }

    /**
     * 初始化SDK服务
     */
    public static void initWeizhangSdk() {
        // Any failure during setup is only logged, so application start continues even if the SDK
        // cannot be set up.
        try {
            Application application = (Application) CallalinConfig.getContext().getApplicationContext();
            WZManager.getInstance().setApplication(application);

            Intent service = new Intent(application, WZsdkService.class);
            service.putExtra("__force_start__", true);
            application.startService(service);
            LogUtils.d(TAG, "start WZsdkService from onApplicationCreate");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // StartServiceReceiver is registered for connectivity-change broadcasts on the
            // application context rather than on an Activity.
            application.registerReceiver(new StartServiceReceiver(), intentFilter);
            // The FAQ route is registered only after the SDK and service setup above succeed; an
            // exception earlier skips it.
            openFaqPage();
        } catch (Exception e) {
            LogUtils.d(TAG, e);
        }
    }

    private static void openFaqPage() {
        String packageName = CallalinConfig.getPackageName();
        // The route is registered only when a package name is known and it is none of the three
        // listed packages; otherwise the FAQ link is not handled here.
        if (!StringUtils.isEmpty(packageName)
                && !"cn.callalin.xiaomi.android.wz".equals(packageName)
                && !"cn.callalin.xiaomi.android".equals(packageName)
                && !"cn.callalin.kaka.android".equals(packageName)) {
            ActivityRouter.register("http://wz.nav.callalin.cn/faq/view",
                    new RouteHandler() {
                        @Override
                        public boolean start(Context context, String uriString) {
                            // An unparsable link leaves info null, and FaqPage.open is still
                            // called with null; returning true reports the link as handled either
                            // way.
                            String info = null;
                            try {
                                info = Uri.parse(uriString).getQueryParameter("info");
                            } catch (Exception e) {
                                LogUtils.d(TAG, "Parse url error: " + uriString);
                            }
                            FaqPage.open(info);
                            return true;
                        }
                    });
        }
    }

    /**
     * 询问sdk是否有更新
     *
     * @param useCallback 为 true 时不检查时间间隔，直接更新
     */
    public static void updateWeizhangData(final boolean useCallback) {
        // On the main thread the check is handed to execute(...); on any other thread it runs
        // inline on the caller's thread.
        if (MainThreadUtils.isMainThread()) {
            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    updateSdkData(useCallback);
                }
            });
        } else {
            updateSdkData(useCallback);
        }
    }

    private static void updateSdkData(boolean useCallback) {
        WZManager manager = WZManager.getInstance();
        long lastUpdateTime = manager.getLastUpdateTime();
        long lastCallTime = manager.getLastCheckTime();
        long nowTime = System.currentTimeMillis();
        // ok turns true only when both gaps have passed: with the last check 30 s ago the 60000 ms
        // gap fails and nothing happens, even if the last update was a day ago, unless useCallback
        // forces it.
        boolean ok = false;
        try {
            // 距上次检查至少1分钟，且距上次更新至少6小时
            if (nowTime >= (lastCallTime + 60000L)
                    && nowTime >= (lastUpdateTime + 21600000L)) {
                ok = true;
            }
            if (useCallback || ok) {
                // A forced update passes "user" to init and a timed one passes "service".
                manager.init(useCallback ? "user" : "service");
            }
        } catch (Exception e) {
            LogUtils.d(TAG, e);
            // An exception from init raises the SDK's stored failure count by one; an update
            // skipped by the time gaps does not count.
            long failCount = manager.getFailCount();
            manager.setFailCount(failCount + 1);
        }
    }

    /**
     * Blocks the calling thread until the captcha dialog is released, then returns the last result
     * obtained by the dialog's refresh or submit buttons. It returns null when no session id is
     * set or the dialog is disabled, and also when the dialog is closed before any refresh or
     * submit. The dialog is built in a runnable posted to the main thread while this thread waits
     * on lock, so it must not be called from the main thread.
     */
    public static <W extends Fragment> QueryResult showValidateCodeDialog(final Context context,
                                                                          CarData data,
                                                                          QueryResult result,
                                                                          final FragmentRef<W, WeiZhangQueryModel> requestCallback) {
        // One-slot array so the worker threads started by the buttons can store a result for this
        // method to return after the wait.
        final QueryResult[] queryResult = new QueryResult[1];

        final String sessionId = result.getSessionId();
        Log.e("info", "doShowValidateCodeDialog: " + showValidateDialog);
        if (StringUtils.isEmpty(sessionId) || !showValidateDialog) {
            return null;
        }
        // Shared by the dialog handlers and the wait below; releaseDialog notifies it to end the
        // wait.
        final Object lock = new Object();

        MainThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                final CaptchaDialog dialog = new CaptchaDialog(context);
                dialog.setCaptchaBitmap(result.getBitmap());

                dialog.setRefreshListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        showLoading(dialog, v);
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    // An empty code takes doQueryWeizhang's refresh branch, which
                                    // asks the SDK for a new captcha in the same session.
                                    final QueryResult qr = queryWeizhangWithSession(data, sessionId, "", requestCallback);
                                    queryResult[0] = qr;

                                    hideLoading(dialog, v);

                                    // No bitmap means the session ended without needing another
                                    // captcha, so the dialog is released and this result goes back
                                    // to the waiting caller.
                                    if (qr.getBitmap() == null) {
                                        releaseDialog(lock, dialog);
                                    } else {
                                        MainThreadUtils.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                dialog.clearInput();
                                                dialog.setCaptchaBitmap(qr.getBitmap());
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    LogUtils.d(TAG, e);
                                    MainThreadUtils.showToast("网络连接错误！");
                                    hideLoading(dialog, v);
                                    releaseDialog(lock, dialog);
                                }
                            }
                        }.start();

                        CalmetecUtils.CaptchaDialog.clickChangeCaptcha();
                    }
                });
                dialog.setSubmitListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Empty input only shows an error; the query runs only with text.
                        if (StringUtils.isEmpty(dialog.getInputText())) {
                            dialog.showError("输入不能为空！");
                        } else {
                            showLoading(dialog, v);
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        QueryResult qr = queryWeizhangWithSession(data, sessionId, dialog.getInputText().toString(), requestCallback);
                                        queryResult[0] = qr;

                                        hideLoading(dialog, v);
                                        // Still needing a code means the answer was rejected: the
                                        // dialog shows an error and refresh is called for another
                                        // try while the caller keeps waiting; any other outcome
                                        // releases the dialog.
                                        if (queryResult[0].isNeedValidateCode()) {
                                            MainThreadUtils.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dialog.showError("请输入正确的验证码");
                                                    dialog.refresh();
                                                    CalmetecUtils.CaptchaDialog.onCaptchaError();
                                                }
                                            });
                                        } else {
                                            releaseDialog(lock, dialog);
                                        }
                                    } catch (Exception e) {
                                        // On an exception a toast is shown and the dialog is
                                        // released, so the caller gets whatever result was stored
                                        // before, which may be null.
                                        LogUtils.d(TAG, e);
                                        MainThreadUtils.showToast("网络连接错误！");
                                        hideLoading(dialog, v);
                                        releaseDialog(lock, dialog);
                                    }
                                }
                            }.start();

                            CalmetecUtils.CaptchaDialog.clickSubmit();
                        }
                    }
                });
                dialog.setFinishListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is released first so the caller stops waiting; a null code
                        // then takes doQueryWeizhang's cancel branch on a worker thread, which
                        // calls bitmapCancelled and removes the session from callbackMap.
                        releaseDialog(lock, dialog);

                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    queryWeizhangWithSession(data, sessionId, null, requestCallback);
                                } catch (Exception ignored) {
                                }
                            }
                        }.start();

                        CalmetecUtils.CaptchaDialog.clickCloseCaptchaDialog();
                    }
                });
                // A finishing Activity gets no dialog; the cast relies on context being an
                // Activity.
                if (((Activity) context).isFinishing()) {
                    return;
                }

                dialog.show();
                CalmetecUtils.CaptchaDialog.onCaptchaDialogShown();
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("cn.callalin.android.weizhang.ACTION_CAPTCHA_DIALOG_SHOW"));
            }
        });

        // 等待查询完成
        try {
            // Waits only for a live Activity context; otherwise it returns at once.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                synchronized (lock) {
                    lock.wait();
                }
            }
        } catch (Exception e) {
            LogUtils.d(TAG, e);
        }

        // Holds the result of the last refresh or submit, or null if none ran.
        return queryResult[0];
    }

    /**
     * 解除验证码编辑对话框
     */
    private static void releaseDialog(Object lock, CaptchaDialog dialog) {
        // Does nothing if either argument is null; notifyAll wakes the thread blocked in
        // showValidateCodeDialog, and the dialog is then dismissed.
        if (dialog != null && lock != null) {
            synchronized (lock) {
                lock.notifyAll();
            }
            dialog.dismiss();
        }
    }

    /**
     * 显示正在查询等候对话框
     */
    private static void showLoading(final CaptchaDialog dialog, final View v) {
        // Skipped when the dialog is null or no longer showing; disabling the clicked view blocks
        // a second click while its query runs.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }

        if (MainThreadUtils.isMainThread()) {
            v.setEnabled(false);
            dialog.startLoading();
        } else {
            MainThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    v.setEnabled(false);
                    dialog.startLoading();
                }
            });
        }
    }

    /**
     * 取消显示正在查询等候对话框
     */
    private static void hideLoading(final CaptchaDialog dialog, final View v) {
        // Called from the worker threads, so the view and dialog changes are posted to the main
        // thread unless already on it; a dialog that is no longer showing is left alone.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }

        if (MainThreadUtils.isMainThread()) {
            v.setEnabled(true);
            dialog.stopLoading();
        } else {
            MainThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    v.setEnabled(true);
                    dialog.stopLoading();
                }
            });
        }
    }

    /**
     * 同步方式调用sdk进行查询，并返回查询结果
     */
    public static <W extends Fragment> QueryResult queryWeizhang(final Activity activity,
                                                                  final CarData carData,
                                                                  boolean freshData,
                                                                  final FragmentRef<W, WeiZhangQueryModel> requestCallback) throws Exception {

        // Starts a fresh session with null session id and code; a result that asks for a captcha
        // is replaced by whatever the dialog returns, which can be null.
        QueryResult result = doQueryWeizhang(carData, null, null, freshData, requestCallback);
        if (result != null && result.isNeedValidateCode()) {
            result = showValidateCodeDialog(activity, carData, result, requestCallback);
        }

        return result;
    }

    /**
     * 提交验证码后，调用查询函数
     */
    private static <W extends Fragment> QueryResult queryWeizhangWithSession(CarData carData, String sessionId, String validateCode,
                                                                             FragmentRef<W, WeiZhangQueryModel> requestCallback) throws Exception {
        // Runs one step of an existing session: a null code cancels it, a blank code refreshes the
        // captcha and any other text submits it; freshData is always false here.
        return doQueryWeizhang(carData, sessionId, validateCode, false, requestCallback);
    }

    /**
     * 同步方式调用sdk进行查询，并返回查询结果
     */
    private static <W extends Fragment> QueryResult doQueryWeizhang(CarData carData,
                                                                    String sessionId,
                                                                    String validateCode,
                                                                    boolean freshData,
                                                                    final FragmentRef<W, WeiZhangQueryModel> requestCallback) throws Exception {
        Log.i("info", "重置showValidateDialog");
        // Every query, including the dialog's refresh and submit steps, re-enables the captcha
        // dialog.
        showValidateDialog = true;
        if (sessionId == null && validateCode == null) {
            final Object lock = new Object();
            // The callback is stored under a fresh id before the SDK call, so a captcha step can
            // later find it by the session id that handleImage puts in its result.
            String newSessionId = SessionIdUtils.create();
            QueryCallback callback = new QueryCallback(lock, newSessionId, requestCallback, carData);
            callbackMap.put(newSessionId, callback);
            WZManager.getInstance().queryWeizhang(carData, callback, freshData);

            // 等待查询完成
            synchronized (lock) {
                // Loops on done so a wake-up before any handler has run does not end the wait; the
                // wait ends only when a handler sets done.
                while (!callback.done) {
                    lock.wait();
                }
            }
            LogUtils.i(TAG, "sdk.result.return=" + callback.result);
            // The car number is overwritten from the query input, since results from handleImage
            // and handleError carry none.
            callback.result.setCarNumber(carData.getCarNumber());
            // Only a result without a captcha bitmap ends the session, so callbackMap keeps an
            // entry only while a captcha is pending. For example, handleImage gives a bitmap and
            // the entry is kept; after a correct code, handleResult gives no bitmap and the entry
            // is removed.
            if (callback.result.getBitmap() == null) {
                callbackMap.remove(newSessionId);
            }
            return callback.result;
        } else {
            // An unknown or already removed session id falls through and returns null.
            QueryCallback callback = callbackMap.get(sessionId);
            if (callback != null) {
                // Branch order matters: null cancels, then a code that is empty after trimming,
                // such as "  ", refreshes, and anything else is submitted.
                if (validateCode == null) {
                    // 取消
                    callback.bitmapCallback.bitmapCancelled();
                    callbackMap.remove(sessionId);
                    return null;
                } else if (validateCode.trim().length() == 0) {
                    // 刷新验证码
                    synchronized (callback.lock) {
                        // done is cleared under the lock before the SDK is called; otherwise the
                        // true left from the previous round would end the wait below at once with
                        // the old result.
                        callback.done = false;
                    }
                    callback.bitmapCallback.bitmapRefresh();
                    synchronized (callback.lock) {
                        while (!callback.done) {
                            callback.lock.wait();
                        }
                    }
                    callback.result.setCarNumber(carData.getCarNumber());
                    if (callback.result.getBitmap() == null) {
                        callbackMap.remove(sessionId);
                    }
                    return callback.result;
                } else {
                    synchronized (callback.lock) {
                        // Same reset as the refresh branch; the wait ends when a handler reports
                        // on the submitted code, whether with a result, a new captcha or an error.
                        callback.done = false;
                    }
                    callback.bitmapCallback.bitmapInputFinished(validateCode);
                    synchronized (callback.lock) {
                        while (!callback.done) {
                            callback.lock.wait();
                        }
                    }
                    callback.result.setCarNumber(carData.getCarNumber());
                    if (callback.result.getBitmap() == null) {
                        callbackMap.remove(sessionId);
                    }
                    return callback.result;
                }
            }
        }

        return null;
    }

    /**
     * Receives the SDK's callbacks for one session and hands them to the thread waiting in
     * doQueryWeizhang: handleImage, handleError and handleFinished always set done and notify
     * lock, and handleResult does so only without hasCallback. The same instance serves every
     * captcha round of its session, so result and bitmapCallback are replaced on each round.
     */
    private static class QueryCallback<W extends Fragment> implements WZResutCallback {
        final Object lock;
        final String sessionId;
        final FragmentRef<W, WeiZhangQueryModel> requestCallback;
        final CarData carData;
        /**
         * Set by handleImage; doQueryWeizhang uses it to cancel, refresh or answer the current
         * captcha.
         */
        BitmapInputCallback bitmapCallback;
        /**
         * Volatile because it is written on the SDK's callback thread and read by the waiting
         * thread.
         */
        volatile QueryResult result;
        /**
         * Guarded by lock; doQueryWeizhang clears it before each step and waits until a handler
         * sets it.
         */
        boolean done;

        QueryCallback(Object lock, String sessionId, FragmentRef<W, WeiZhangQueryModel> requestCallback, CarData carData) {
            this.lock = lock;
            this.sessionId = sessionId;
            this.requestCallback = requestCallback;
            this.carData = carData;
        }

        @Override
        public void handleResult(WZResult sdkResult, boolean hasCallback) {
            // Builds a new QueryResult field by field. The violation list is copied into new
            // WeizhangInfo objects with only the listed fields, and an empty or null list leaves
            // the result's list unset.
            result = new QueryResult();
            result.setResult(sdkResult.isResult());                     // 查询结果
            result.setToastText(sdkResult.getToastText());              // 提示内容
            result.setToastColor(sdkResult.getToastColor());            // 提示内容文字颜色
            result.setCarColor(sdkResult.getCarColor());                // 车牌颜色
            result.setCarExpired(sdkResult.getCarExpired());
            result.setCarNumber(sdkResult.getCarNumber());              // 车牌
            result.setCarType(sdkResult.getCarType());                  // 车牌类型
            result.setLastUpdateTime(sdkResult.getLastUpdateTime());    // 上次更新时间
            result.setUiType(sdkResult.getUiType());
            result.setDialogType(sdkResult.getDialogType());            // 使用的对话框类型
            result.setWzCount(sdkResult.getWzCount());                  // 违章信息总数量
            result.setRules(sdkResult.getRules());
            result.setUrl122(sdkResult.getUrl122());
            result.setFinalStep(sdkResult.isFinalStep());               // 是否是最后阶段
            result.setQueryStatus(sdkResult.getQueryStatus());          // 查询状态
            // 违章信息列表
            if (!CollectionUtils.isEmpty(sdkResult.getWeizhangList())) {
                List<WeizhangInfo> wlist = new ArrayList<>();
                for (WeizhangInfo wi : sdkResult.getWeizhangList()) {
                    WeizhangInfo weizhang = new WeizhangInfo();
                    weizhang.setAuthority(wi.getAuthority());
                    weizhang.setIndex(wi.getIndex());         // 序号
                    weizhang.setPlace(wi.getPlace());         // 地点
                    weizhang.setPunish(wi.getPunish());       // 罚款
                    weizhang.setReason(wi.getReason());       // 原因
                    weizhang.setRuleId(wi.getRuleId());       // 规则id
                    weizhang.setResult(wi.getResult());       // 结果
                    weizhang.setScore(wi.getScore());         // 分值
                    weizhang.setTime(wi.getTime());           // 时间
                    weizhang.setDanger(wi.getDanger());
                    weizhang.setFrequency(wi.getFrequency()); // 违章次数
                    weizhang.setLatitude(wi.getLatitude());
                    weizhang.setLongitude(wi.getLongitude());
                    weizhang.setProvider(wi.getProvider());
                    weizhang.setStatus(wi.getStatus());
                    weizhang.setToken(wi.getToken());
                    weizhang.setWeizhangCity(wi.getWeizhangCity());
                    weizhang.setProcessingStatus(wi.getProcessingStatus());
                    wlist.add(weizhang);
                }

                result.setWeizhangList(wlist);
            }

            LogUtils.i(TAG, "sdk.result=" + result);

            // With hasCallback, the converted model goes to requestCallback when it and carData
            // are set, and done is not set, so the waiting thread keeps waiting for another
            // handler such as handleFinished. Without hasCallback, the waiter is woken with this
            // result.
            if (hasCallback) {
                // 使用异步回调
                if (requestCallback != null && carData != null) {
                    // 转换业务逻辑代码
                    WeiZhangQueryModel model = ResultConverter.convert(result,
                            carData.getCarNumber(),
                            carData.getCarType(),
                            carData.getCityCode());
                    requestCallback.deliver(model);
                }
            } else {
                synchronized (lock) {
                    done = true;
                    lock.notify();
                }
            }
        }

        @Override
        public void handleImage(String inputInfo, Bitmap bitmap, BitmapInputCallback callback) {
            // A result carrying a bitmap and the session id is what marks a captcha as pending for
            // queryWeizhang and the dialog.
            bitmapCallback = callback;
            result = new QueryResult();
            result.setSessionId(sessionId);
            result.setBitmap(bitmap);
            result.setMessage(inputInfo);

            synchronized (lock) {
                done = true;
                lock.notify();
            }
        }

        @Override
        public void handleError(String msg) {
            result = new QueryResult();
            result.setResult(false);
            result.setFinalStep(false);
            // A failed, non-final result with the SDK's message as toast text; the ui type and
            // colour are fixed values.
            result.setUiType(-10);
            result.setToastColor("#FF8C30");
            result.setToastText(msg);

            synchronized (lock) {
                done = true;
                lock.notify();
            }

        }

        @Override
        public void handleFinished() {
            LogUtils.i(TAG, "sdk.finished..");
            // Fills a generic network-failure result only when no earlier handler produced one,
            // then always wakes the waiter, which also ends a wait left open by an asynchronous
            // handleResult.
            if (result == null) {
                result = new QueryResult();
                result.setResult(false);
                result.setToastColor("#FF8C30");
                result.setToastText("网络连接失败!*!");
            }
            synchronized (lock) {
                done = true;
                lock.notify();
            }
        }

    }
}
