package cn.callalin.android.core.utils;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Facts about the phone, for the info upload.
 */
public final class PhoneInfoUtils {

    private PhoneInfoUtils() {
    }

    public static Map<String, String> getPhoneInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("model", Build.MODEL);
        info.put("brand", Build.BRAND);
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("sdkInt", String.valueOf(Build.VERSION.SDK_INT));
        info.put("deviceId", DeviceUtils.getImei());
        info.put("appVersion", AppUtils.getVersionName());
        return info;
    }
}
