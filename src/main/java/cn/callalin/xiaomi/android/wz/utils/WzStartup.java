package cn.callalin.xiaomi.android.wz.utils;

import app.config.VehicleCircleManager;

/**
 * Start-up work that the home screen defers until it is shown: the edit-car reminder set when a
 * car was added without full data is scheduled again.
 */
public class WzStartup {
    private WzStartup() {
    }

    public static void start() {
        VehicleCircleManager.getInstance().scheduleRefresh();
    }
}
