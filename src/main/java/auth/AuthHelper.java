package auth;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;

/**
 * Token of the signed-in user.
 */
public class AuthHelper {
    private AuthHelper() {
    }

    /**
     * @return the auth token, or null when nobody is signed in
     */
    public static String getAuthToken() {
        AuthUser user = AccountManager.getInstance().getCurrentUser();
        return user == null ? null : user.getAuthToken();
    }
}
