package sync;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.core.config.CallalinConfig;

import community.UserLevelManager;

/**
 * Keeps the signed-in user's level data (level, coins, cash) current.
 */
public class UserSync {
    private UserSync() {
    }

    /**
     * A new user signed in: the previous user's data is dropped and the new one's loaded.
     */
    public static void onLogin() {
        UserLevelManager.getInstance().clear();
        refresh();
    }

    /**
     * Reloads the level data in the background while a user is signed in.
     */
    public static void refresh() {
        if (AccountManager.getInstance().getCurrentUser() == null) {
            return;
        }
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                UserLevelManager.getInstance().reload();
            }
        });
    }
}
