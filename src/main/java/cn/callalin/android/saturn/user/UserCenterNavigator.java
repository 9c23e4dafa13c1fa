package cn.callalin.android.saturn.user;

import cn.callalin.android.core.activity.ActivityRouter;

/** Opens a user's page. */
public final class UserCenterNavigator {
    public static final String URL_USER_CENTER = "http://user.nav.example/user/detail?userId=";

    private UserCenterNavigator() {
    }

    public static void openUserCenter(String userId) {
        if (userId != null && userId.length() > 0) {
            ActivityRouter.navigate(URL_USER_CENTER + userId);
        }
    }

    public static void open(String userId) {
        openUserCenter(userId);
    }
}
