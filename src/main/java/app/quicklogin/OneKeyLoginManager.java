/*
 * Runs the one-key login check through the shared AuthClient and reports the outcome to a
 * LoginCallback. doLogin passes through a fixed chain of gates: phone-state permission, the remote
 * "yd_quick_login" switch, appId and appKey from manifest metadata, then the network and operator
 * type the SDK reports. The first gate that fails calls onFailure(-1, reason) and stops. When
 * every gate passes, fetchPhoneNumber asks the SDK for the number asynchronously and wraps it in a
 * QuickLoginModel. fetchToken reuses the same metadata credentials for a token request but skips
 * the other gates.
 */
package app.quicklogin;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.RestrictTo;

import cn.callalin.android.account.one_key_login.model.QuickLoginModel;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.config.ConfigManager;
import cn.callalin.android.core.utils.PermissionUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.utils.MetaDataUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;

import app.account.EventLogger;
import callbacks.LoginCallback;
import callbacks.TokenCallback;
import cmcc.AuthClient;
import cmcc.AuthCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @说明 一键登录
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class OneKeyLoginManager {
    /**
     * Set once in init from the constructor; every request in this class goes through this one
     * client.
     */
    private AuthClient authClient;
    /**
     * Remote switch key, read with default true, so only an explicit false turns the flow off.
     */
    private final static String quickLoginConfigKey = "yd_quick_login";
    private final static int OPERATOR_CTCC_CODE = 3;
    private final static int OPERATOR_CMCC_CODE = 1;


    /**
     * Built eagerly when the class loads, so CallalinConfig's context must be ready before the first
     * getInstance call.
     */
    private static OneKeyLoginManager instance = new OneKeyLoginManager();

    private OneKeyLoginManager() {
        init();
    }

    public static OneKeyLoginManager getInstance() {
        return instance;
    }

    /**
     * The timeout comes from QuickLoginUtils.TIMEOUT_MS (3000), and SDK debug mode follows the
     * app's debug flag.
     */
    private void init() {
        authClient = AuthClient.getInstance(CallalinConfig.getContext());
        authClient.setTimeout(QuickLoginUtils.TIMEOUT_MS);
        //设置是否为debug模式
        AuthClient.setDebugMode(CallalinConfig.isDebug());
    }

    public void login(final Context context, final LoginCallback callback) {
        doLogin(context, callback);
    }

    /**
     * Each failed gate reports and returns before any SDK request is made; a null callback is
     * allowed and only skips the reporting.
     */
    private void doLogin(final Context context, final LoginCallback callback) {
        if (!PermissionUtils.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            if (callback != null) {
                callback.onFailure(-1, "permission is failed");
            }
            return;
        }

        boolean abTest = ConfigManager.getInstance().getBoolean(quickLoginConfigKey, true);
        if (!abTest) {
            if (callback != null) {
                callback.onFailure(-1, "remote config is false");
            }
            LogUtils.i("OneKeyLoginManager", "remote config is false");
            return;
        }

        // Both values come from manifest metadata with a leading "mc_" removed; if either is empty
        // the flow ends here.
        String appId = getAppID();
        String appKey = getAppKey();
        if (StringUtils.isEmpty(appId) || StringUtils.isEmpty(appKey)) {
            if (callback != null) {
                callback.onFailure(-1, "appId or appKey is null");
            }
            LogUtils.i("OneKeyLoginManager", "appId or appKey is null");
            return;
        }

        //判断网络是否允许使用SDK

        JSONObject netInfoObj = authClient.getNetworkType(context);

        // A null network report ends the flow; debug builds also show a toast.
        if (netInfoObj == null) {
            if (CallalinConfig.isDebug()) {
                MainThreadUtils.showToast("一键登录获取网络状态失败");
            }
            if (callback != null) {
                callback.onFailure(-1, "mobile get net type error");
            }
            LogUtils.i("OneKeyLoginManager", "get net type error");
            return;
        }

        try {
            // Both keys must hold ints; a missing or non-numeric value throws JSONException and is
            // reported from the catch below.
            int operatorType = netInfoObj.getInt("operatortype");
            int netType = netInfoObj.getInt("networktype");
            if (!isNetworkValid(operatorType, netType)) {
                if (callback != null) {
                    callback.onFailure(-1, "mobile netType is not valid");
                }
            } else {
                // The operator type reported by the SDK, not the local SIM reading, is passed on
                // and stored in the QuickLoginModel.
                fetchPhoneNumber(context, appId, appKey, operatorType, callback);
            }
        } catch (JSONException e) {
            if (CallalinConfig.isDebug()) {
                MainThreadUtils.showToast("一键登录获取网络状态失败,json解析错误");
            }
            LogUtils.i("OneKeyLoginManager", "json error");
            if (callback != null) {
                callback.onFailure(-1, "mobile get number json error");
            }
            return;
        }
    }

    /**
     * 拉取手机号
     */

    private void fetchPhoneNumber(final Context context, String appId, String appKey, final int operatorCode, final LoginCallback callback) {
        // doLogin returns before this completes; onResult later decides between success and
        // failure.
        authClient.getPhoneInfo(appId, appKey, new AuthCallback() {
            @Override
            public void onResult(JSONObject jObj) {
                if (jObj == null) {
                    if (CallalinConfig.isDebug()) {
                        MainThreadUtils.showToast("jObj为空");
                    }
                    if (callback != null) {
                        callback.onFailure(-1, "mobile get number json error");
                    }

                } else if (jObj.has("securityphone")) {
                    String phoneNumber = jObj.optString("securityphone");
                    if (StringUtils.isNotEmpty(phoneNumber)) {
                        if (callback != null) {
                            callback.onSuccess(new QuickLoginModel(phoneNumber, operatorCode, true));
                        }

                    } else {
                        if (callback != null) {
                            callback.onFailure(-1, "mobile phoneNumber is null");
                        }

                    }
                } else {
                    // Any reply without the key is logged, and debug builds toast its full JSON.
                    if (CallalinConfig.isDebug()) {
                        MainThreadUtils.showToast("获取手机号失败" + jObj.toString());
                    }
                    if (callback != null) {
                        callback.onFailure(-1, "mobile get number is error");
                    }
                    LogUtils.i("OneKeyLoginManager", "get phone failed");
                }

            }
        });

    }


    /**
     * The callback is called without a null check, so callers must pass a non-null one.
     */
    public void fetchToken(final TokenCallback callback) {
        String appId = getAppID();
        String appKey = getAppKey();
        if (StringUtils.isEmpty(appId) || StringUtils.isEmpty(appKey)) {
            LogUtils.i("OneKeyLoginManager", "appId or appKey is null");
            callback.onFail();
            return;
        }
        // A null reply or a missing "token" key calls onFail; otherwise the value read by
        // optString is passed on as it is, even if empty.
        authClient.getToken(appId, appKey, new AuthCallback() {
            @Override
            public void onResult(JSONObject jObj) {
                if (jObj == null) {
                    callback.onFail();
                } else if (jObj.has("token")) {
                    String token = jObj.optString("token");
                    callback.onSuccess(token);
                } else {
                    callback.onFail();
                }
            }
        });


    }


    /**
     * Accepts only netType 1 or 3 together with operator 1 or 3, the same values as
     * QuickLoginUtils.OPERATOR_CMCC and OPERATOR_CTCC. For example (1, 3) passes, (1, 2) fails on
     * the operator, and (2, 1) fails on the network type alone; every failure is logged.
     */
    private boolean isNetworkValid(int operatorType, int netType) {
        boolean result = true;
        if (netType == 1 || netType == 3) {
            if (operatorType == 1) {
                result = true;
                // Accepted combinations also record analytics events, so calling this check has
                // side effects.
                EventLogger.onEvent("移动-2/3/4G用户请求一键登录");
                EventLogger.onEvent("本地sdk与移动sdk判断对比-一致");

            } else if (operatorType == 3) {
                result = true;

                EventLogger.onEvent("电信-4G用户请求一键登录");
                EventLogger.onEvent("本地sdk与移动sdk判断对比-不一致");
            } else {
                result = false;
                LogUtils.i("OneKeyLoginManager", "net is not support");
            }

        } else {
            result = false;
            LogUtils.i("OneKeyLoginManager", "net is not support");
        }
        return result;
    }

    /**
     * String.valueOf turns a non-string metadata entry into its text, and missing metadata leaves
     * "". A leading "mc_" is cut off, so "mc_abc" becomes "abc".
     */
    private String getAppID() {
        String appId = "";
        Bundle bundle = MetaDataUtils.getMetaData();
        if (bundle != null && bundle.get("account_cmcc_appId") != null) {
            appId = String.valueOf(bundle.get("account_cmcc_appId"));
        }
        if (appId.startsWith("mc_")) {
            return appId.substring(3);
        } else {
            return appId;
        }
    }

    /**
     * Follows the same rules as getAppID, applied to account_cmcc_appKey.
     */
    private String getAppKey() {
        String appKey = "";
        Bundle bundle = MetaDataUtils.getMetaData();
        if (bundle != null && bundle.get("account_cmcc_appKey") != null) {
            appKey = String.valueOf(bundle.get("account_cmcc_appKey"));
        }
        if (appKey.startsWith("mc_")) {
            return appKey.substring(3);
        } else {
            return appKey;
        }
    }

}
