package cn.callalin.android.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import account.AuthListener;
import cn.callalin.android.account.activity.ValidationActivity;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.account.data.LoginSmsModel;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;

/**
 * The signed-in account of the app. Stand-in for the sign-in service: the SMS sign-in screen
 * accepts the number the user types, and the account is kept in SharedPreferences
 * ("__account__"). Sign-in and sign-out are told to the {@link AuthListener}s and broadcast
 * locally as cn.callalin.android.account.ACTION_LOGINED / ACTION_LOGOUT / ACTION_PROFILE_UPDATE
 * with the account in the "__user__" extra.
 */
public class AccountManager {

    public static final String ACTION_LOGINED = "cn.callalin.android.account.ACTION_LOGINED";
    public static final String ACTION_LOGOUT = "cn.callalin.android.account.ACTION_LOGOUT";
    public static final String ACTION_PROFILE_UPDATE = "cn.callalin.android.account.ACTION_PROFILE_UPDATE";
    public static final String EXTRA_USER = "__user__";

    private static final String TAG = "AccountManager";
    private static final String PREFS = "__account__";
    private static final String KEY_USER = "user";
    private static final AccountManager INSTANCE = new AccountManager();

    private final List<AuthListener> listeners = new CopyOnWriteArrayList<>();
    private volatile AuthUser currentUser;
    private volatile boolean loaded;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /** Loads the stored account. */
    public static void doInit() {
        INSTANCE.load();
    }

    private synchronized void load() {
        if (loaded || CallalinConfig.getContext() == null) {
            return;
        }
        String json = prefs().getString(KEY_USER, null);
        if (json != null) {
            try {
                currentUser = JSON.parseObject(json, AuthUser.class);
            } catch (Exception e) {
                LogUtils.w(TAG, "stored account unreadable", e);
            }
        }
        loaded = true;
    }

    /** The signed-in account, or null. */
    public AuthUser getCurrentUser() {
        load();
        return currentUser;
    }

    /** Same as {@link #getCurrentUser()}. */
    public AuthUser getCurrentAccount() {
        return getCurrentUser();
    }

    public boolean isLogin() {
        return getCurrentUser() != null;
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public void addAuthListener(AuthListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAuthListener(AuthListener listener) {
        listeners.remove(listener);
    }

    /** Opens the SMS sign-in screen. */
    public void login(Context context, LoginSmsModel model) {
        login(context, model, 0);
    }

    public void login(Context context, CheckType checkType, String from) {
        login(context, new LoginSmsModel(from).setCheckType(checkType), 0);
    }

    /** With a request code above 0 and an activity, the result comes back to it. */
    public void login(Context context, CheckType checkType, int requestCode, String from) {
        login(context, new LoginSmsModel(from).setCheckType(checkType), requestCode);
    }

    private void login(Context context, LoginSmsModel model, int requestCode) {
        Context c = context != null ? context : CallalinConfig.getContext();
        Intent intent = new ValidationActivity.ValidationActivityBuilder(c)
                .setType(ValidationActivity.TYPE_LOGIN)
                .setTitle("登录")
                .build();
        intent.putExtra(ValidationActivity.EXTRA_MODEL, model);
        if (c instanceof Activity && requestCode > 0) {
            ((Activity) c).startActivityForResult(intent, requestCode);
        } else {
            if (!(c instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            c.startActivity(intent);
        }
    }

    public void logout() {
        AuthUser user = getCurrentUser();
        if (user == null) {
            return;
        }
        currentUser = null;
        prefs().edit().remove(KEY_USER).apply();
        for (AuthListener l : listeners) {
            l.onLogout(user);
        }
        broadcast(ACTION_LOGOUT, user);
    }

    /** Makes the account the signed-in one and tells everyone. Runs on the main thread. */
    public void onLoginSuccess(final AuthUser user) {
        if (user == null) {
            return;
        }
        if (!MainThreadUtils.isMainThread()) {
            MainThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    onLoginSuccess(user);
                }
            });
            return;
        }
        loaded = true;
        currentUser = user;
        save(user);
        for (AuthListener l : listeners) {
            l.onLogin(user);
        }
        broadcast(ACTION_LOGINED, user);
    }

    /** Tells listeners that the sign-in screen was left without signing in. */
    public void onLoginCancel() {
        for (AuthListener l : listeners) {
            l.onCancel();
        }
    }

    /**
     * Real-name verification of the signed-in account. Stand-in: the user confirms in a dialog,
     * and the account is marked certified.
     */
    public void authRealName(Activity activity) {
        final AuthUser user = getCurrentUser();
        if (activity == null || activity.isFinishing() || user == null || user.isCertified()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("实名认证")
                .setMessage("确认以手机号 " + (user.getPhone() == null ? "" : user.getPhone()) + " 完成实名认证？")
                .setPositiveButton("认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        user.setCertified(true);
                        updateUser(user);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    /** Same as {@link #authRealName(Activity)}. */
    public void startAuthRealName(Activity activity) {
        authRealName(activity);
    }

    /** Stores changed profile data of the signed-in account and tells everyone. */
    public void updateUser(AuthUser user) {
        if (user == null || currentUser == null) {
            return;
        }
        currentUser = user;
        save(user);
        for (AuthListener l : listeners) {
            l.onUserInfoChanged(user);
        }
        broadcast(ACTION_PROFILE_UPDATE, user);
    }

    private void save(AuthUser user) {
        prefs().edit().putString(KEY_USER, JSON.toJSONString(user)).apply();
    }

    private void broadcast(String action, AuthUser user) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_USER, user);
        CallalinConfig.getLocalBroadcastManager().sendBroadcast(intent);
    }

    private static SharedPreferences prefs() {
        return CallalinConfig.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
