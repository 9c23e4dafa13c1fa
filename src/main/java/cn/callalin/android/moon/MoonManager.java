package cn.callalin.android.moon;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.io.File;

import cn.callalin.android.moon.model.MoonAppInfo;

/**
 * Stand-in for the Moon plug-in host (components downloaded and run inside the app), an engine
 * that is not rebuilt here. A component counts as prepared only when its package file is present
 * under files/moon/; none is shipped, so install only tells the user the component is not
 * available.
 */
public class MoonManager {

    private static MoonManager instance;
    private static boolean initialized;

    public static synchronized MoonManager getInstance() {
        if (instance == null) {
            instance = new MoonManager();
        }
        return instance;
    }

    public static synchronized void init() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public boolean isPrepared(Context context, MoonAppInfo info) {
        return context != null && info != null && packageFile(context, info).isFile();
    }

    public void install(Activity activity, MoonAppInfo info) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Toast.makeText(activity, "组件暂不可用", Toast.LENGTH_SHORT).show();
    }

    private static File packageFile(Context context, MoonAppInfo info) {
        return new File(new File(context.getFilesDir(), "moon"), info.getAppName() + ".apk");
    }
}
