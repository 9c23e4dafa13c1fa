package cn.callalin.android.account;

import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.account.data.LoginModel;
import cn.callalin.android.account.one_key_login.model.QuickLoginModel;

/**
 * Finishes a sign-in made by a quick path (carrier one-key, third party).
 */
public final class AccountLoginHelper {

    private AccountLoginHelper() {
    }

    public static void onLoginSuccess(AuthUser user, QuickLoginModel model) {
        AccountManager.getInstance().onLoginSuccess(user);
    }

    public static void onLoginSuccess(AuthUser user, LoginModel model) {
        AccountManager.getInstance().onLoginSuccess(user);
    }
}
