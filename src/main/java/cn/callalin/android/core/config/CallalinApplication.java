package cn.callalin.android.core.config;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

/**
 * Base Application of the product. Installs {@link CallalinConfig} and hands start-up to the
 * hook that matches the process: the main process, one of the app's own ":name" processes, or
 * any other process.
 */
public abstract class CallalinApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        CallalinConfig.setApplication(this);
        String process = currentProcessName();
        String pkg = getPackageName();
        if (process == null || process.equals(pkg)) {
            initMainProcess();
        } else if (process.startsWith(pkg + ":")) {
            initSecondaryProcess();
        } else {
            initOtherProcess();
        }
    }

    protected abstract void initMainProcess();

    protected abstract void initSecondaryProcess();

    protected abstract void initOtherProcess();

    /** Code of the city the user is in, as the app keeps it. */
    public abstract String getCurrentCityCode();

    private String currentProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if (list != null) {
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"))) {
            String line = reader.readLine();
            return line == null ? null : line.trim();
        } catch (Exception e) {
            return null;
        }
    }
}
