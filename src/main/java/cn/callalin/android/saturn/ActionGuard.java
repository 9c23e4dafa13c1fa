package cn.callalin.android.saturn;

import android.app.Activity;
import android.content.Context;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.core.config.CallalinConfig;

/**
 * The community's login gate: an action that needs a user is blocked while nobody is logged in,
 * and the login screen is opened instead (named after the action). The host app sets its name
 * and download address for the community's texts.
 */
public final class ActionGuard {

    private static String appName;
    private static String downloadUrl;

    private ActionGuard() {
    }

    public static void setAppName(String name) {
        appName = name;
    }

    public static String getAppName() {
        return appName;
    }

    public static void setDownloadUrl(String url) {
        downloadUrl = url;
    }

    public static String getDownloadUrl() {
        return downloadUrl;
    }

    /** True (and the login screen opened) when the action needs a user and none is logged in. */
    public static boolean isBlocked(String actionName) {
        if (AccountManager.getInstance().isLogin()) {
            return false;
        }
        Activity activity = CallalinConfig.getCurrentActivity();
        Context context = activity != null ? activity : CallalinConfig.getContext();
        AccountManager.getInstance().login(context, CheckType.FALSE, actionName);
        return true;
    }

    public static boolean intercept(String actionName) {
        return isBlocked(actionName);
    }
}
