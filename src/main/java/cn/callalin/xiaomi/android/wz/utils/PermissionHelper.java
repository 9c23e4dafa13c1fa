package cn.callalin.xiaomi.android.wz.utils;

import android.Manifest;
import android.app.Activity;

import cn.callalin.android.core.utils.PermissionUtils;

import permission.PermissionResultListener;

/**
 * Asks for the runtime permissions the violation app needs at start: location for the city,
 * storage for pictures and cache, phone state for the device id.
 */
public class PermissionHelper {
    static final String[] START_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    private PermissionHelper() {
    }

    public static void checkPermissions(Activity activity, PermissionResultListener listener) {
        PermissionUtils.request(activity, listener, START_PERMISSIONS);
    }
}
