package cn.callalin.calmetec.utils;

import app.config.CalmetecConfigManager;

/**
 * Work of the violation module when a user signs in.
 */
public class AccountSyncUtils {
    private AccountSyncUtils() {
    }

    /**
     * The violation config depends on the user, so it is fetched again.
     */
    public static void syncOnLogin() {
        CalmetecConfigManager.getInstance().fetchCalmetecConfig();
    }
}
