package cn.callalin.android.busybox.lib;

/**
 * Start hooks of the busybox module (car advert pages). The module's pages are not part of this
 * program, so its start phases have nothing to set up.
 */
public class BusyboxManager {
    private BusyboxManager() {
    }

    public static void initForeground() {
    }

    public static void initBackground() {
    }
}
