/*
 * Chooses the login path on the main thread. Without phone-state permission it goes straight to
 * AccountManager login with the given LoginSmsModel. Otherwise it shows a loading dialog and tries
 * a quick login. The local SIM operator picks the branch: OPERATOR_CTCC with the telecom SDK
 * enabled uses TelecomLoginManager.preLogin, and anything else uses OneKeyLoginManager. Both
 * branches dismiss the dialog, then either open OneKeyLoginActivity with the resulting model or
 * fall back to AccountManager login.
 */
package app.quicklogin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.LoginSmsModel;
import cn.callalin.android.account.one_key_login.activity.OneKeyLoginActivity;
import cn.callalin.android.account.one_key_login.model.QuickLoginModel;
import cn.callalin.android.account.ui.LoadingDialog;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.ContextUtils;
import cn.callalin.android.core.utils.PermissionUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;

import app.account.EventLogger;
import callbacks.LoginCallback;

/**
 * @说明 快速登录工具类
 */
public class QuickLoginUtils {
    /**
     * Operator codes shared with both login managers; -1 means the SIM operator could not be
     * matched.
     */
    public static final int OPERATOR_UNKNOWN = -1;
    public static final int OPERATOR_CMCC = 1;
    public static final int OPERATOR_CUCC = 2;
    public static final int OPERATOR_CTCC = 3;

    /**
     * Passed to AuthClient.setTimeout in OneKeyLoginManager.init.
     */
    public final static long TIMEOUT_MS = 3000;

    public static void login(final Context context, final LoginSmsModel smsModel) {
        // A call from another thread re-posts itself to the main thread and returns, so the dialog
        // and both SDK requests always start from the main thread.
        if (!MainThreadUtils.isMainThread()) {
            MainThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    login(context, smsModel);
                }
            });
            return;
        }
        // Without this permission OneKeyLoginManager would fail its own check anyway, so the flow
        // goes straight to the regular login.
        if (!PermissionUtils.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            AccountManager.getInstance().login(context, smsModel);
            return;
        }

        //根据运营商选择登录方式，电信走电信sdk
        int operatorType = getOperatorType();
        // The dialog needs a live Activity: first the one behind context, then the app's current
        // activity. If neither is usable, the method only logs and returns, and no login starts at
        // all.
        Activity ownerActivity = ContextUtils.getActivity(context);
        if (ownerActivity == null || ownerActivity.isFinishing()) {
            ownerActivity = CallalinConfig.getCurrentActivity();
        }
        if (ownerActivity == null || ownerActivity.isFinishing()) {
            LogUtils.e("QuickLoginUtils", "context not exit");
            return;
        }

        final LoadingDialog loadingDialog = new LoadingDialog(ownerActivity);
        loadingDialog.setCancelable(true);
        // The dialog can be cancelled, but that does not stop the pending request; its callbacks
        // still run dismiss and then launch or fall back.
        loadingDialog.showLoading("请稍等...");
        // Unknown, CUCC and CMCC SIMs, and CTCC SIMs while the telecom SDK is disabled, all try
        // OneKeyLoginManager, whose own network check then decides.
        if (operatorType == OPERATOR_CTCC && TelecomLoginManager.isSdkEnabled()) {
            //走电信sdk
            TelecomLoginManager.preLogin(new LoginCallback() {
                @Override
                public void onSuccess(QuickLoginModel quickLoginModel) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // The model from this path carries the accessCode that TelecomLoginManager set
                    // on it.
                    OneKeyLoginActivity.launch(context, quickLoginModel);
                }

                @Override
                public void onFailure(int errorId, String errorMsg) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // Any quick-login failure falls back to the regular login with the original
                    // smsModel; the error text is shown only in debug builds.
                    AccountManager.getInstance().login(context, smsModel);
                    if (CallalinConfig.isDebug()) {
                        MainThreadUtils.showToast(errorMsg);
                    }
                }
            });
        } else {
            tryOneKeyLogin(context, smsModel, loadingDialog);
        }
    }

    /**
     * Applies the same success and fallback handling as the telecom branch, through
     * OneKeyLoginManager.
     */
    private static void tryOneKeyLogin(final Context context, final LoginSmsModel smsModel, final LoadingDialog loadingDialog) {
        OneKeyLoginManager.getInstance().login(context, new LoginCallback() {
            @Override
            public void onSuccess(QuickLoginModel model) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                OneKeyLoginActivity.launch(context, model);
            }

            @Override
            public void onFailure(int errorId, String errorMsg) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                AccountManager.getInstance().login(context, smsModel);
                if (CallalinConfig.isDebug()) {
                    MainThreadUtils.showToast(errorMsg);
                }
            }
        });
    }

    /**
     * Maps the SIM operator string to an OPERATOR_ constant and logs an analytics event for each
     * outcome. A missing TelephonyManager and an empty operator string both count as no SIM and
     * return OPERATOR_UNKNOWN, as does any code not listed below.
     */
    private static int getOperatorType() {
        int operatorType = OPERATOR_UNKNOWN;
        TelephonyManager telephonyManager =
                (TelephonyManager) CallalinConfig.getContext().getSystemService(
                        Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            EventLogger.onEvent("本地sdk判断运营商失败-无sim卡");
        } else {
            if (StringUtils.isEmpty(telephonyManager.getSimOperator())) {
                EventLogger.onEvent("本地sdk判断运营商失败-无sim卡");
            } else {
                // Each listed group maps to one constant; for example "46003" gives OPERATOR_CTCC
                // and "46001" gives OPERATOR_CUCC.
                switch (telephonyManager.getSimOperator()) {
                    case "46000": // 中国移动
                    case "46002":
                    case "46007":
                    case "46008":
                        operatorType = OPERATOR_CMCC;
                        EventLogger.onEvent("本地sdk判断运营商成功-移动");
                        break;
                    case "46001": // 中国联通
                    case "46006":
                    case "46009":
                        operatorType = OPERATOR_CUCC;
                        EventLogger.onEvent("本地sdk判断运营商成功-联通");
                        break;
                    case "46003": // 中国电信
                    case "46005":
                    case "46011":
                        operatorType = OPERATOR_CTCC;
                        EventLogger.onEvent("本地sdk判断运营商成功-电信");
                        break;
                    default: // 未知
                        EventLogger.onEvent("本地sdk判断运营商失败-有sim卡");
                }
            }
        }
        return operatorType;
    }
}
