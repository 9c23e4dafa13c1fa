package cn.callalin.android.jupiter;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;

/**
 * Keeps the signed-in user's auth token for the user-profile (jupiter) requests.
 */
public class JupiterManager {
    private static final JupiterManager INSTANCE = new JupiterManager();

    private volatile String authToken;

    public static JupiterManager getInstance() {
        return INSTANCE;
    }

    private JupiterManager() {
    }

    /**
     * Takes the token of the user signed in at start.
     */
    public static void init() {
        AuthUser user = AccountManager.getInstance().getCurrentUser();
        INSTANCE.updateAuthToken(user == null ? null : user.getAuthToken());
    }

    public void updateAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getAuthToken() {
        return authToken;
    }
}
