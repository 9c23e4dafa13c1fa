/*
 * Wraps the CtAuth SDK for the telecom quick-login path. preLogin checks isSdkEnabled, initialises
 * CtAuth with the metadata appId and appKey, and then requests a pre-code. The JSON reply becomes
 * a QuickLoginModel holding the phone number, the operator mapped to QuickLoginUtils codes, and
 * the accessCode. requestToken exchanges such an accessCode for an access token. The path stays
 * off unless both credentials are in manifest metadata and the "dx_quick_login" remote switch is
 * explicitly true.
 */
package app.quicklogin;

import android.os.Bundle;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;
import cn.com.chinatelecom.account.api.TraceLogger;
import cn.callalin.android.account.one_key_login.model.QuickLoginModel;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.config.ConfigManager;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.utils.MetaDataUtils;
import cn.callalin.android.core.utils.LogUtils;

import app.account.EventLogger;
import callbacks.LoginCallback;
import callbacks.TokenCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class TelecomLoginManager {
    /**
     * Read with default false, so an absent value keeps this path disabled.
     */
    private final static String quickLoginConfigKey = "dx_quick_login";

    /**
     * Checks isSdkEnabled again, so a caller that skipped that check gets onFailure(-1) instead of
     * a request from an uninitialised SDK. The callback must be non-null here.
     */
    public static void preLogin(final LoginCallback callback) {
        if (!isSdkEnabled()) {
            callback.onFailure(-1, "appId appKey not exit or remote config is false");
            return;
        }
        // Init runs on every preLogin call, right before the request that depends on it.
        initSdk();
        requestPreCode(callback);
    }

    private static void initSdk() {
        // The TraceLogger methods are all empty, so SDK trace output is discarded.
        CtAuth.getInstance().init(CallalinConfig.getContext(), getAppID(), getAppKey(), new TraceLogger() {
            @Override
            public void debug(String tag, String message) {
            }

            @Override
            public void info(String tag, String message) {
            }

            @Override
            public void warn(String tag, String message, Throwable throwable) {
            }
        });
    }

    /**
     * 获取响应码
     */
    private static void requestPreCode(final LoginCallback callback) {
        EventLogger.onEvent("电信sdk-3/4G用户请求一键登录");
        CtAuth.getInstance().requestPreCode(createCtSetting(), new ResultListener() {
            @Override
            public void onResult(String result) {
                // Any parse problem, such as a null reply, a missing "data" object or a getter
                // that throws, lands in the catch and reports -2 with the raw reply appended.
                try {
                    JSONObject jsonObject = JSON.parseObject(result);
                    Integer response = jsonObject.getInteger("result");
                    String msg = jsonObject.getString("msg");
                    String accessCode = jsonObject.getJSONObject("data").getString("accessCode");
                    String operationType = jsonObject.getJSONObject("data").getString("operatorType");
                    String expiredTime = jsonObject.getJSONObject("data").getString("expiredTime");
                    String phoneNumber = jsonObject.getJSONObject("data").getString("number");
                    // Success needs result == 0 and a non-empty number. Otherwise the SDK's msg is
                    // passed on with code -2, which separates these failures from the -1 gate
                    // failures.
                    if (response != null && response == 0 && StringUtils.isNotEmpty(phoneNumber)) {

                        if (callback != null) {
                            // setAccessCode keeps the pre-code on the model so it can later be
                            // handed to requestToken.
                            callback.onSuccess(new QuickLoginModel(phoneNumber, mapOperatorType(operationType), false).setAccessCode(accessCode));
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(-2, msg);
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailure(-2, "dianxin get number json error" + result);
                    }
                }
            }
        });
    }

    /**
     * Exchanges an accessCode from preLogin for responseData.accessToken. A non-zero result, an
     * empty token or any parse error calls onFail and logs the raw reply.
     */
    public static void requestToken(String accessCode, final TokenCallback callback) {
        CtAuth.getInstance().requestNetworkAuth(accessCode, createCtSetting(), new ResultListener() {
            @Override
            public void onResult(String result) {
                try {
                    JSONObject jsonObject = JSON.parseObject(result);
                    Integer response = jsonObject.getInteger("result");
                    String accessToken = jsonObject.getJSONObject("responseData").getString("accessToken");
                    if (response != null && response == 0 && StringUtils.isNotEmpty(accessToken)) {
                        if (callback != null) {
                            callback.onSuccess(accessToken);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail();
                        }
                        LogUtils.e("TelecomLoginManager", result);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFail();
                    }
                    LogUtils.e("TelecomLoginManager", result);
                }
            }
        });
    }

    /**
     * All three conditions must hold; QuickLoginUtils checks this before it picks the telecom
     * branch.
     */
    public static boolean isSdkEnabled() {
        return StringUtils.isNotEmpty(getAppID())
                && StringUtils.isNotEmpty(getAppKey())
                && isRemoteConfigEnabled();
    }

    /**
     * 远端开关
     */

    private static boolean isRemoteConfigEnabled() {
        return ConfigManager.getInstance().getBoolean(quickLoginConfigKey, false);
    }

    /**
     * Maps "CT" to OPERATOR_CTCC, "CU" to OPERATOR_CUCC and "CM" to OPERATOR_CMCC; any other
     * value, including null or empty, stays OPERATOR_UNKNOWN. Only "CT" logs the agreement event,
     * and every other non-empty value logs the disagreement event.
     */
    private static int mapOperatorType(String operationType) {
        int result = QuickLoginUtils.OPERATOR_UNKNOWN;
        if (!StringUtils.isEmpty(operationType)) {
            if ("CT".equals(operationType)) {
                result = QuickLoginUtils.OPERATOR_CTCC;
                EventLogger.onEvent("本地sdk与电信sdk判断对比-一致");
            } else {
                if ("CU".equals(operationType)) {
                    EventLogger.onEvent("本地sdk与电信sdk判断对比-不一致");
                    result = QuickLoginUtils.OPERATOR_CUCC;
                } else {
                    if ("CM".equals(operationType)) {
                        EventLogger.onEvent("本地sdk与电信sdk判断对比-不一致");
                        result = QuickLoginUtils.OPERATOR_CMCC;
                    } else {
                        EventLogger.onEvent("本地sdk与电信sdk判断对比-不一致");
                    }
                }
            }
        }
        return result;
    }

    /**
     * requestPreCode and requestToken both use these settings, so changing the values affects both
     * calls.
     */
    private static CtSetting createCtSetting() {
        return new CtSetting(800, 800, 3000);
    }


    /**
     * Reads account_telecom_appId with the same rules as OneKeyLoginManager: missing metadata
     * gives "", and a leading "mc_" is removed.
     */
    private static String getAppID() {
        String appId = "";
        Bundle bundle = MetaDataUtils.getMetaData();
        if (bundle != null && bundle.get("account_telecom_appId") != null) {
            appId = String.valueOf(bundle.get("account_telecom_appId"));
        }
        if (appId.startsWith("mc_")) {
            return appId.substring(3);
        } else {
            return appId;
        }
    }

    /**
     * Follows the same rules as getAppID, applied to account_telecom_appKey.
     */
    private static String getAppKey() {
        String appKey = "";
        Bundle bundle = MetaDataUtils.getMetaData();
        if (bundle != null && bundle.get("account_telecom_appKey") != null) {
            appKey = String.valueOf(bundle.get("account_telecom_appKey"));
        }
        if (appKey.startsWith("mc_")) {
            return appKey.substring(3);
        } else {
            return appKey;
        }
    }
}
