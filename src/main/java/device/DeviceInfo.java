package device;

import android.provider.Settings;

import appuser.AppUserHolder;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * Identifiers of this install and device.
 */
public class DeviceInfo {
    private DeviceInfo() {
    }

    /**
     * The install's app-user id, as the push server knows it.
     */
    public static String getAppuser() {
        return AppUserHolder.getAppuser();
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(CallalinConfig.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
