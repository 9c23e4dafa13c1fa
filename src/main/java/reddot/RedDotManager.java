package reddot;

import com.solvino.qichebaojia.lib.utils.PreferenceHelper;

/**
 * One-time red dots of the car-price library: a key is unread (dot shown) until markRead.
 * Read keys are kept in the default prefs as "mcbd_red_dot_<key>".
 */
public class RedDotManager {
    private static final RedDotManager INSTANCE = new RedDotManager();

    public static RedDotManager getInstance() {
        return INSTANCE;
    }

    public boolean isUnread(String key) {
        return key != null && !PreferenceHelper.getBoolean("mcbd_red_dot_" + key, false);
    }

    public boolean shouldShow(String key) {
        return isUnread(key);
    }

    public void markRead(String key) {
        if (key != null) {
            PreferenceHelper.putBoolean("mcbd_red_dot_" + key, true);
        }
    }
}
