package cn.callalin.android.user;

/**
 * Start hook of the user module. The module itself is not part of this program, so there is
 * nothing to set up at start.
 */
public class UserManager {
    private UserManager() {
    }

    public static void init() {
    }
}
