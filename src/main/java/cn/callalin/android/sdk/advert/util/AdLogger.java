package cn.callalin.android.sdk.advert.util;

import cn.callalin.android.sdk.advert.egg.data.AdLogType;

/**
 * Tagged logger of the older SDK classes; writes to the ad debug log like ad.debug.AdLogger.
 */
public class AdLogger {
    private final String tag;

    public AdLogger(String tag) {
        this.tag = tag;
    }

    public AdLogger(Object owner) {
        this(owner == null ? "adsdk" : owner.getClass().getSimpleName());
    }

    public void verbose(String msg) {
        write(msg, AdLogType.DEBUG);
    }

    public void debug(String msg) {
        write(msg, AdLogType.DEBUG);
    }

    public void info(String msg) {
        write(msg, AdLogType.INFO);
    }

    public void warn(String msg) {
        write(msg, AdLogType.WARN);
    }

    public void error(String msg) {
        write(msg, AdLogType.ERROR);
    }

    private void write(String msg, AdLogType type) {
        ad.debug.AdLogger.logRaw(0, 0, tag + ": " + msg, type);
    }
}
