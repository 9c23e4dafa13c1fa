package cn.callalin.android.core.utils;

import android.provider.Settings;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * Device identity. The IMEI can't be read by apps on current Android, so the Android ID stands
 * for it.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getImei() {
        return Settings.Secure.getString(CallalinConfig.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
