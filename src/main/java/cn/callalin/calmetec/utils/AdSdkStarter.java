package cn.callalin.calmetec.utils;

import cn.callalin.android.sdk.advert.ad.AdManager;

/**
 * Gets the ad SDK ready on the main thread before the home screen creates its ad views.
 */
public class AdSdkStarter {
    private AdSdkStarter() {
    }

    public static void start() {
        AdManager.getInstance();
    }
}
