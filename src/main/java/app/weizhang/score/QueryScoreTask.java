/*
 * Runs a driving-score query by executing a Lua script on a worker thread, with this task exposed
 * to Lua as a global so the script can reach its methods. showimage downloads a verification image
 * and blocks the worker thread until the user answers through ScoreCallback.handleImage on the
 * main thread. The lock and imageCodeReady flag pass the answer between those threads. saveresult
 * checks the returned JSON and, on the main thread, fills queryInfo and reports it through
 * callback.onScoreResult, then destroys the task.
 */
package app.weizhang.score;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.callalin.android.core.utils.IoUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.sdk.exe.LuaState;
import cn.callalin.sdk.exe.LuaStateFactory;
import cn.callalin.sdk.weizhang.BitmapInputCallback;
import cn.callalin.sdk.weizhang.WZTask;
import cn.callalin.sdk.weizhang.data.QueryScoreInfo;
import cn.callalin.sdk.weizhang.utils.ScriptUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;

/**
 * 查分任务执行类
 *
 */
public class QueryScoreTask extends WZTask {

    private static final String TAG = "QueryScoreTask";
    /**
     * Receives the result and the image prompts; it is called on the main thread except when
     * executeLuaScript gets a null script.
     */
    private ScoreCallback callback;
    /**
     * Carries the idCode and number that results are matched against; its score, success flag and
     * error message are filled before each report.
     */
    private QueryScoreInfo queryInfo;

    // 验证码处理线程通信对象
    private final Object lock = new Object();
    // 验证码是否已输入，由 lock 保护
    private boolean imageCodeReady;

    public QueryScoreTask(QueryScoreInfo queryInfo, ScoreCallback callback) {
        super(null);
        this.callback = callback;
        this.queryInfo = queryInfo;
    }

    /**
     * Parses the JSON on the calling thread and returns true at once; checking and reporting
     * happen later on the main thread.
     */
    @Override
    public boolean saveresult(final String idCode, final String number, String json) {
        LogUtils.i(TAG, "【sdk】saveresult, idCode=" + idCode + " number=" + number + " json=" + json);
        final JSONObject result = JSONObject.parseObject(json);

        MainThreadUtils.post(new Runnable() {

            @Override
            public void run() {
                // A null parse, a false success flag or missing data fails with the server
                // message, or with the default text when that message is empty or absent.
                if (result == null || !result.getBoolean("success") || result.getJSONObject("data") == null) {
                    onQueryFailed(result != null ? result.getString("message") : null);
                } else {
                    JSONObject jsonObject = result.getJSONObject("data");
                    int status = jsonObject.getInteger("status");

                    // A result is applied only when idCode and number match this query and status
                    // lies strictly between 2000 and 2999: 2001 is applied, while 2000 or 2999
                    // fail with the data's message.
                    if (!TextUtils.equals(queryInfo.getIdCode(), idCode)
                            || !TextUtils.equals(queryInfo.getNumber(), number)
                            || status <= 2000
                            || status >= 2999) {
                        onQueryFailed(jsonObject.getString("message"));
                    } else {
                        applyScore(jsonObject);
                    }
                }

                // Runs after both success and failure, so the task is torn down once a result is
                // reported.
                destroy();
            }
        });

        return true;
    }

    /**
     * Blocks the calling thread until the user answers, cancels or five minutes pass; a failed
     * download returns null without prompting.
     */
    @Override
    public String showimage(String url, String message) {
        LogUtils.d(TAG, "【sdk】.showimage,url=" + url + ",message=" + message);

        String result = null;
        InputStream is = httpGetStream(url);

        if (is != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Giving all three densities the same value keeps BitmapFactory from scaling, so
                // the image decodes at its pixel size.
                int dimension = 160;
                options.inDensity = dimension;
                options.inTargetDensity = dimension;
                options.inScreenDensity = dimension;
                Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
                // An empty message falls back to the default prompt text.
                result = waitForImageCode(TextUtils.isEmpty(message) ? "请输入验证码" : message, bitmap);
            } catch (Exception e) {
                LogUtils.d(TAG, e);
            } finally {
                // The stream is closed whether decoding and waiting finish or throw.
                IoUtils.close(is);
            }
        }

        return result;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * 执行查分脚本文件
     * @param luaScript 脚本文件内容
     */
    public void executeLuaScript(final String luaScript) {

        // A null script reports failure at once on the caller's thread with the default message,
        // and no worker is started.
        if (luaScript == null) {
            queryInfo.setSuccess(false);
            queryInfo.setErrorMsg("查询失败，请检查驾驶证信息是否正确");
            callback.onScoreResult(queryInfo);
        } else {
            // 执行的过程放在线程
            execute(new Runnable() {

                @Override
                public void run() {
                    LuaState L = null;

                    try {
                        // LuaStateFactory failures arrive as Error, not Exception, so they are
                        // caught here on their own, and the run ends after logging.
                        L = LuaStateFactory.newLuaState();
                    } catch (Error e) {
                        LogUtils.e("lua执行异常", e.getMessage());
                        return;
                    }

                    try {
                        L.openLibs();
                        // Exposes this task to Lua as the global callalin. The scripts reach this
                        // object's methods through it.
                        L.pushObjectValue(QueryScoreTask.this);
                        L.setGlobal("callalin");

                        // The shared library script runs before luaScript so its definitions are
                        // in place; a library error is only logged, and the query script still
                        // runs.
                        String luaLib = ScriptUtils.readScript("lua_lib_new", "lua.txt");

                        if (!TextUtils.isEmpty(luaLib) && L.LdoString(luaLib) != 0) {
                            LogUtils.i(TAG, "LUA.1error=" + L.getLuaObject(-1).toString());
                        }

                        // A nonzero result leaves the error message at stack top (-1). It is
                        // logged and callback is told of the failure on the main thread.
                        if (L.LdoString(luaScript) != 0) {
                            LogUtils.i(TAG, "LUA.2error=" + L.getLuaObject(-1).toString());
                            MainThreadUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    onQueryFailed(null);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // An exception from the Lua bridge fails the query with the default
                        // message, posted to the main thread.
                        e.printStackTrace();
                        LogUtils.e(TAG, "queryScore catch exception");

                        MainThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                queryInfo.setSuccess(false);
                                queryInfo.setErrorMsg("查询失败，请检查驾驶证信息是否正确");
                                callback.onScoreResult(queryInfo);
                            }
                        });
                    } finally {
                        // L is non-null here because a failed creation returned earlier; the Lua
                        // state is closed on every path after that.
                        L.close();
                    }
                }
            });
        }
    }

    /**
     * 等待用户输入验证码
     *
     * @param message 弹框信息
     * @param bitmap  验证码图片
     * @return 验证码
     */
    private String waitForImageCode(final String message, final Bitmap bitmap) {
        // A one-element array lets the input callbacks on the main thread hand the code back to
        // this worker thread.
        final String[] imageCode = new String[1];
        synchronized (lock) {
            // Reset before the prompt is posted, so an answer to an earlier prompt cannot end this
            // wait.
            imageCodeReady = false;
        }

        MainThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // Refresh stores an empty string, finished input stores the typed code and cancel
                // stores null; each of them wakes the waiting thread.
                callback.handleImage(message, bitmap, new BitmapInputCallback() {
                    @Override
                    public void bitmapRefresh() {
                        LogUtils.d(TAG, "bitmapRefresh");
                        storeImageCodeAndWake(imageCode, "");
                    }

                    @Override
                    public void bitmapInputFinished(String code) {
                        LogUtils.d(TAG, "bitmapInputFinished, code=" + code);
                        storeImageCodeAndWake(imageCode, code);
                    }

                    @Override
                    public void bitmapCancelled() {
                        LogUtils.d(TAG, "bitmapCancelled");
                        storeImageCodeAndWake(imageCode, null);
                    }
                });
            }
        });

        synchronized (lock) {
            try {
                // The deadline is five minutes, 1000 * 60 * 5 = 300000 ms. The loop re-checks the
                // flag after spurious wakeups and stops before waiting once remaining is zero or
                // less, since wait(0) would block with no timeout.
                long deadline = System.currentTimeMillis() + 1000 * 60 * 5;
                while (!imageCodeReady) {
                    long remaining = deadline - System.currentTimeMillis();
                    if (remaining <= 0) {
                        break;
                    }
                    lock.wait(remaining);
                }
            } catch (Exception e) {
                LogUtils.d("默认替换", e);
            }
        }

        // Read after the lock is released; on a timeout nothing was stored, so the result is null.
        return imageCode[0];
    }

    /**
     * 应用查询成绩
     *
     * @param result 查询成绩
     */
    private void applyScore(JSONObject result) {
        // Fills queryInfo with the score string and the success flag before handing it to
        // callback.
        queryInfo.setScore(result.getString("score"));
        queryInfo.setSuccess(true);
        callback.onScoreResult(queryInfo);
    }

    /**
     * 查询失败, 通知调用者查询结果
     *
     * @param message 失败信息
     */
    private void onQueryFailed(String message) {
        // An empty or null message is replaced by the default failure text before queryInfo goes
        // to callback.
        queryInfo.setSuccess(false);
        queryInfo.setErrorMsg(TextUtils.isEmpty(message)
                ? "查询失败，请检查驾驶证信息是否正确"
                : message);
        callback.onScoreResult(queryInfo);
    }

    /**
     * 输入验证码
     *
     * @param imageCode 验证码
     * @param code      用户输入的验证码
     */
    private void storeImageCodeAndWake(String[] imageCode, String code) {
        // Writes the code and the flag under the lock the waiter holds, then notifyAll wakes it.
        // The flag, not the code, ends the wait, so a null code from cancel still reaches the
        // waiter.
        synchronized (lock) {
            imageCode[0] = code;
            imageCodeReady = true;
            lock.notifyAll();
        }
    }
}
