package cn.callalin.kaka.android.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/** Asks for the runtime permissions not yet granted (camera, microphone, storage). */
public class PermissionHelper {

    public static final int REQUEST_CODE = 1986;

    public static void request(Activity activity, String... permissions) {
        if (Build.VERSION.SDK_INT < 23 || permissions == null) {
            return;
        }
        List<String> missing = new ArrayList<String>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
