package cn.callalin.android.saturn.controller;

import android.app.Activity;

import cn.callalin.android.core.activity.ActivityRouter;

/** Opens the page for asking a question. */
public final class AskLauncher {
    public static final String URL_ASK = "http://saturn.nav.example/topic/publish?type=ask";

    private AskLauncher() {
    }

    public static void launch(Activity activity) {
        if (activity != null) {
            ActivityRouter.navigate(URL_ASK);
        }
    }
}
