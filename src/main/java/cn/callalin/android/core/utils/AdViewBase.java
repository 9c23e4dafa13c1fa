package cn.callalin.android.core.utils;

import android.content.Context;

import cn.callalin.android.core.activity.ActivityRouter;

/**
 * Opens a link of an ad or banner: through its route, else as an in-app web page.
 */
public final class AdViewBase {

    private AdViewBase() {
    }

    public static boolean openUrl(Context context, String url) {
        return ActivityRouter.openUrl(url, true);
    }
}
