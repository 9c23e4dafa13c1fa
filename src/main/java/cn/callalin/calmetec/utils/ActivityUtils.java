package cn.callalin.calmetec.utils;

import android.app.Activity;

/**
 * Screen helpers of the violation module.
 */
public class ActivityUtils {
    private ActivityUtils() {
    }

    /**
     * The splash hands over to the next screen with a cross fade instead of a slide.
     */
    public static void onSplashFinished(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
