package cn.callalin.android.saturn.controller;

import android.content.Context;

import cn.callalin.android.core.activity.ActivityRouter;

/** Opens the list of a user's replies. */
public final class CommentLauncher {
    private CommentLauncher() {
    }

    public static void launch(Context context, String userId) {
        ActivityRouter.navigate("http://saturn.nav.example/user/replies?userId=" + userId);
    }
}
