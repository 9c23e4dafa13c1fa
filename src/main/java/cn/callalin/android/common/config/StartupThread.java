package cn.callalin.android.common.config;

import android.app.Application;

import cn.callalin.android.common.crash.CrashReporter;

/** Start-up work off the main thread: old crash reports are pruned, the data refreshed. */
public class StartupThread extends Thread {
    private final Application application;

    public StartupThread(Application application) {
        this.application = application;
    }

    @Override
    public void run() {
        try {
            CrashReporter.prune(application, 10);
            CallalinConfig.refreshAllUpdateData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
