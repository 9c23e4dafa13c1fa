package cn.callalin.android.sdk.advert.common;

import cn.callalin.android.sdk.advert.egg.data.AdLogType;

/**
 * Static logger of the older SDK classes; writes to the ad debug log like ad.debug.AdLogger.
 */
public final class AdLogger {

    private AdLogger() {
    }

    public static void v(String msg) {
        ad.debug.AdLogger.logRaw(0, 0, msg, AdLogType.DEBUG);
    }

    public static void i(String msg) {
        ad.debug.AdLogger.logRaw(0, 0, msg, AdLogType.INFO);
    }
}
