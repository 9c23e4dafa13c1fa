/*
 * Runs one traffic-violation query for a car on a background runnable, while a watchdog thread
 * reports whatever result exists once the timeout passes. execute() starts the query through
 * WZConnUtils, and processResultValue then works through captcha rounds: it posts each image to
 * the caller on the main thread and blocks on lock until the caller answers, and it may run a
 * follow-up task URL. httpget, httppost, showimage and saveresult answer requests made while that
 * task URL runs, and saveresult replaces resultValue with the parsed result. deliverResult reports
 * the final result at most once, and execute may be called only once per task.
 */
package cn.callalin.sdk.weizhang;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.calmetec.monitor.CalmetecMonitorManager;
import cn.callalin.android.core.utils.IoUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.sdk.weizhang.data.CarData;
import cn.callalin.sdk.weizhang.data.WZResult;
import cn.callalin.sdk.weizhang.data.WZResultValue;
import cn.callalin.sdk.weizhang.utils.CaptchaImageStore;
import cn.callalin.sdk.weizhang.utils.WZConnUtils;

import java.io.InputStream;
import java.util.Date;

/**
 * 异步任务，查询处理违章查询请求（可取消）。
 */
class WZQueryTask extends WZTask implements WZRequest, Runnable {

    /**
     * 本次请求的车辆信息
     */
    private CarData carData;
    /**
     * 调用者的查询结果回调
     */
    private WZResutCallback callback;
    /**
     * 本次查询是否是非交互式查询，即是否会弹出验证码界面
     */
    private final boolean nonInteractive;
    /**
     * 查询结果
     */
    private WZResultValue resultValue;
    /**
     * 线程同步法使用的线程锁
     */
    private final Object lock = new Object();
    /**
     * 是否被取消（成功回调结果后也会置为true），置为true后不再向调用者回调错误
     */
    private volatile boolean cancelled;
    /**
     * 是否已经向应用层回调过
     */
    private volatile boolean resultDelivered;
    /**
     * 超时时间，超过该时间即停止任务
     */
    private long timeout = 60 * 1000L;
    /**
     * 看门狗线程，负责超时检查
     */
    private Thread workerThread;
    /**
     * 是否可以继续运行？在Finish、Cancel以及发生错误时被置为false
     */
    private volatile boolean running;
    /**
     * 用于保证回调发生在UI线程之中
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 查询状态：初始状态
     */
    public static final int STATE_INIT = 0;
    /**
     * 查询状态：查询中
     */
    public static final int STATE_EXECUTING = 1;
    /**
     * 查询状态：查询出错
     */
    public static final int STATE_ERROR = 2;
    /**
     * 查询状态：查询成功
     */
    public static final int STATE_SUCCESS = 3;
    /**
     * 查询状态：已取消
     */
    public static final int STATE_CANCELED = 4;
    /**
     * 当前任务的状态
     */
    private int state = STATE_INIT;

    /**
     * 已被@Deprecated，请使用#WZQueryTask(CarData, WZResutCallback, boolean)
     */
    @Deprecated
    WZQueryTask(CarData carData, WZResutCallback callback) {
        // The deprecated constructor always makes an interactive task, so a captcha may be shown
        // to the user.
        super(null);
        this.carData = carData;
        this.callback = callback;
        this.nonInteractive = false;
    }

    WZQueryTask(CarData carData, WZResutCallback callback, boolean nonInteractive) {
        super(null);
        this.carData = carData;
        this.callback = callback;
        this.nonInteractive = nonInteractive;
    }

    @Override
    public void cancel() {
        // Setting cancelled makes handleError drop errors and makes showimage and
        // requestCaptchaCode return null from here on; the query already running on the executor
        // is not stopped by this method.
        state = STATE_CANCELED;
        cancelled = true;
        running = false;
        if (workerThread != null) {
            workerThread.interrupt();
            workerThread = null;
        }
    }

    @Override
    public int getState() {
        return state;
    }

    /**
     * With fromDoTask false, the result is reported only the first time, guarded by
     * resultDelivered; synchronized keeps the watchdog and the query thread from both passing that
     * check. A null resultValue becomes an error with an empty message. With fromDoTask true, an
     * intermediate result is sent and delivery is not marked.
     */
    private synchronized void deliverResult(boolean fromDoTask) {
        WZResultValue result = resultValue;
        if (!fromDoTask) {
            if (!resultDelivered) {
                resultDelivered = true;
                if (result != null) {
                    WZResult wzResult = result.toWZResult();
                    if (wzResult != null) {
                        handleResult(wzResult, false);
                        // State becomes SUCCESS only when toWZResult gives a non-null value;
                        // setting cancelled afterwards silences any later handleError.
                        state = STATE_SUCCESS;
                        cancelled = true;
                    }
                } else
                    handleError("");
            }
        } else {
            // Intermediate report before the task URL runs, so resultDelivered stays false and the
            // final report can still follow.
            WZResult wzResult = result.toWZResult();
            if (wzResult != null)
                handleResult(wzResult, true);
        }
    }

    @Override
    public void run() {
        // The watchdog polls once a second against startTime; with the default timeout it reports
        // after 60 s, or after 30 s if the server gave a task timeout of 30.
        long sleep = 1000;
        while (running) {
            try {
                Thread.sleep(sleep);
                if (System.currentTimeMillis() - startTime > timeout) {
                    deliverResult(false);
                    running = false;
                }
            } catch (Exception e) {
                // Interrupts from cancel, destroy or processResultValue land here, and the loop
                // then ends because running was cleared before the interrupt.
                LogUtils.d("", e);
            }
        }
    }

    @Override
    public String showimage(String imgurl, String message) {
        LogUtils.i("WZQuery", "【sdk】.showimage,url=" + imgurl + ",message=" + message);
        // 请求验证码图片
        Bitmap bitmap = null;
        // Returns null when cancelled, when the image can't be fetched, or when decoding or the
        // captcha wait throws; otherwise it blocks until the user answers.
        if (!cancelled) {
            InputStream input = httpGetStream(imgurl);
            if (input != null) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Equal source and target densities keep BitmapFactory from scaling the
                    // captcha to the screen density.
                    options.inDensity = 160;
                    options.inTargetDensity = 160;
                    options.inScreenDensity = 160;
                    bitmap = BitmapFactory.decodeStream(input, null, options);
                    String code = requestCaptchaCode(TextUtils.isEmpty(message) ? "" : message, bitmap);
                    // The image is stored with whatever came back, which may be "" after a refresh
                    // or null after a cancel.
                    CaptchaImageStore.save(imgurl, code, bitmap);
                    return code;
                } catch (Exception e) {
                    LogUtils.d("", e);
                } finally {
                    IoUtils.close(input);
                }
            }
        }
        return null;
    }

    @Override
    public boolean interactive() {
        // Becomes false once the watchdog is stopped, and is always false for a non-interactive
        // task.
        return running && !nonInteractive;
    }

    @Override
    public String httppost(String url, String postText, String requestEncoding, String responseEncoding, String referer, String stopurl) {
        LogUtils.i("httppost", "【sdk】.httppost,url=" + url);
        LogUtils.i("httppost", "【sdk】.httppost,content=" + postText);
        LogUtils.i("httppost", "【sdk】.httppost,requestEncoding=" + requestEncoding);
        LogUtils.i("httppost", "【sdk】.httppost,responseEncoding=" + responseEncoding);
        LogUtils.i("httppost", "【sdk】.httppost,referer=" + referer);
        LogUtils.i("httppost", "【sdk】.httppost,stopURL=" + stopurl);

        CalmetecMonitorManager.getInstance().recordEvent("httppost",
                "url=" + url + " content=" + postText);
        String json = null;
        try {
            // On an exception the error is posted to the caller and null is returned to the
            // requesting code.
            json = doHttpPost(httpContext, url, postText, requestEncoding, responseEncoding, referer, stopurl);

            LogUtils.i("httppost", "【sdk】.httppost.back=" + json);
            CalmetecMonitorManager.getInstance().recordEvent("httppost", "back=" + json);
        } catch (Exception e) {
            LogUtils.d("", e);
            state = STATE_ERROR;
            handleError(e.getMessage());
        }
        return json;
    }

    @Override
    public String httpget(String url, String encoding, String referer, String stopurl) {
        LogUtils.i("httpget", "【sdk】.httpget,url=" + url);
        LogUtils.i("httpget", "【sdk】.httpget,encoding=" + encoding);
        LogUtils.i("httpget", "【sdk】.httpget,referer=" + referer);
        LogUtils.i("httpget", "【sdk】.httpget,stopURL=" + stopurl);
        CalmetecMonitorManager.getInstance().recordEvent("httpget", "url=" + url);

        String json = null;
        try {
            json = doHttpGet(httpContext, url, encoding, referer, stopurl);
            LogUtils.i("httpget", "【sdk】.httpget,back=" + json);
            CalmetecMonitorManager.getInstance().recordEvent("httpget", "back=" + json);
        } catch (Exception e) {
            LogUtils.d("", e);
            handleError(e.getMessage());
            state = STATE_ERROR;
        }
        return json;
    }

    @Override
    public Object invoke(String method, String data) {
        return super.invoke(method, data);
    }

    private boolean isSameIgnoreCase(String string1, String string2) {
        // A null on either side counts as a mismatch.
        return string1 != null && string2 != null && string1.equalsIgnoreCase(string2);
    }

    @Override
    public boolean saveresult(String carNumber, String cityName, String json) {
        LogUtils.d("WZQuery", carNumber + "" + carNumber + ",city=" + cityName + ",json="
                + json);
        CalmetecMonitorManager.getInstance().recordEvent("saveresult",
                "carno=" + carNumber + " city=" + cityName + " json=" + json);

        // Returns false only when parsing or updating the result throws.
        boolean result = true;
        try {
            // A result is kept only when both car number and city match this task's car, ignoring
            // case; any other result just marks the current one as the final step.
            if (isSameIgnoreCase(carData.getCarNumber(), carNumber) && isSameIgnoreCase(carData.getCityCode(), cityName)) {
                WZResultValue resultVale = new WZResultValue();
                resultVale.setCarNumber(carNumber);
                resultVale.setLastUpdateTime(new Date());

                WZResultValue.initFromJSON(resultVale, json);
                // This replaced value is what the watchdog or the final deliverResult later
                // reports.
                resultValue = resultVale;
            } else {
                resultValue.setFinalStep(true);
            }
        } catch (Exception e) {
            LogUtils.d("", e);
            result = false;
        }
        return result;
    }

    // 验证码是否已输入，由 lock 保护
    private boolean codeReady;

    /**
     * codeReady is set under lock so the wait loop in requestCaptchaCode sees it; codes[0] gets ""
     * on refresh, null on cancel, or the typed code.
     */
    void notifyCode(final String[] codes, String code) { // 给线程锁赋值，并notifyAll以唤醒工作线程
        synchronized (lock) {
            codes[0] = code;
            codeReady = true;
            lock.notifyAll();
        }
    }

    // 在UI线程中执行
    private void handleResult(final WZResult result, final boolean fromDoTask) {
        // Posted even after cancel, unlike handleError, which checks cancelled first.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.handleResult(result, fromDoTask);
            }

        });
    }

    /**
     * 在工作线程中执行
     */
    private String requestCaptchaCode(final String message, final Bitmap bitmap) {
        if (!cancelled) {
            final String[] codes = new String[1];
            synchronized (lock) {
                // Reset before posting the image, so an answer given for an earlier captcha cannot
                // release this wait.
                codeReady = false;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.handleImage(message, bitmap, new BitmapInputCallback() {
                        @Override
                        public void bitmapRefresh() {
                            LogUtils.i("WZQuery", "bitmapRefresh");
                            notifyCode(codes, "");
                        }

                        @Override
                        public void bitmapInputFinished(String code) {
                            LogUtils.i("WZQuery", "bitmapInputFinished,code=" + code);
                            notifyCode(codes, code);
                        }

                        @Override
                        public void bitmapCancelled() {
                            LogUtils.i("WZQuery", "bitmapCancelled");
                            notifyCode(codes, null);
                        }
                    });
                }

            });
            synchronized (lock) {
                try {
                    // Waits at most 10 minutes; the loop guards against spurious wakeups, and on
                    // timeout codes[0] stays null.
                    long deadline = System.currentTimeMillis() + 10 * 60 * 1000L;
                    while (!codeReady) {
                        long remaining = deadline - System.currentTimeMillis();
                        if (remaining <= 0) {
                            break;
                        }
                        // remaining is always positive here, because wait(0) would block with no
                        // limit.
                        lock.wait(remaining);
                    }
                } catch (Exception e) {
                    LogUtils.d("", e);
                }
            }
            return codes[0];
        } else
            return null;
    }

    // 在UI线程中执行
    private void handleError(final String message) {
        // Errors are dropped once the task is cancelled or a final result has been delivered.
        if (!cancelled) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.handleError(message);
                }

            });
        }
    }

    @Override
    public void destroy() {
        // Called from onTaskFinished after every run, so the watchdog never outlives the query.
        super.destroy();
        running = false;
        if (workerThread != null) {
            workerThread.interrupt();
            workerThread = null;
        }
    }

    @Override
    public void execute() {
        // Any state past INIT, including error, success and canceled, rejects a second call.
        if (state >= STATE_EXECUTING) {
            throw new IllegalStateException("当前任务已经执行，不允许重复执行！");
        }
        execute(new Runnable() {
            @Override
            public void run() {
                try {
                    state = STATE_EXECUTING;
                    CalmetecMonitorManager.getInstance().recordEvent("taskExecute", "begin");
                    // The first request carries no session id or captcha code.
                    WZResultValue resultValue = WZConnUtils.refreshWeizhangInfoList(carData);
                    processResultValue(resultValue);
                } catch (Throwable e) {
                    LogUtils.d("", e);
                    state = STATE_ERROR;
                    handleError(e.getMessage());
                    CalmetecMonitorManager.getInstance().recordEvent("taskExecute",
                            "exception=" + LogUtils.getStackTraceString(e));
                } finally {
                    // handleFinished is posted after the result or error posts made by this
                    // thread, so the Handler runs it after them.
                    onTaskFinished();
                }
            }

        });
        // The watchdog starts only after the query has been handed to the executor.
        startWatchdog();
    }

    /**
     * 启动看门狗
     */
    private void startWatchdog() {
        running = true;
        workerThread = new Thread(this);
        workerThread.start();
    }

    void onTaskFinished() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.handleFinished();
            }

        });
        destroy();
    }

    /**
     * Each captcha round queries again with the session id and the user's code, then recurses on
     * the new value; the recursion ends when the server no longer asks for a code.
     */
    void processResultValue(WZResultValue result) throws Exception {
        resultValue = result;
        // 如果需要验证码，本方法需要先将验证码返回的Bitmap传递给应用层，获取到用户输入后再继续查询！
        if (result.isNeedValidateCode()) {
            String message = result.getMessage();
            String code = requestCaptchaCode(TextUtils.isEmpty(message) ? "" : message, result.getBitmap());
            result = WZConnUtils.refreshWeizhangInfoList(carData, result.getSessionId(), code);
            processResultValue(result);
        } else {
            // 超时时间
            String url = result.getTaskURL();
            // The task timeout is given in seconds; 30 becomes 30000 ms, which the watchdog
            // compares against.
            timeout = (1000L * result.getTaskTimeout());
            if (!TextUtils.isEmpty(url)) {
                // With a task URL, an intermediate result is sent first; if doTask fails, the
                // result is marked failed and its toast text and color are cleared.
                deliverResult(true);
                CalmetecMonitorManager.getInstance().recordEvent("doWeizhangResult", "doTask taskUrl=" + url);

                if (!doTask(url)) {
                    resultValue.setResult(false);
                    resultValue.setToastColor("");
                    resultValue.setToastText("");
                }
            }
            if (resultValue != null) {
                resultValue.setFinalStep(true);
            }
            // If the watchdog already reported, this call does nothing.
            deliverResult(false);
            // Stops the watchdog so it no longer polls after the final report.
            if (workerThread != null) {
                running = false;
                workerThread.interrupt();
                workerThread = null;
            }
        }
    }

}
