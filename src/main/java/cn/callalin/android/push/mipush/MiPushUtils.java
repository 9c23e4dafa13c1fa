/*
 * Small MiPush helpers: a manufacturer test on Build.MANUFACTURER, and a meta-data lookup through
 * PushMessageHelper that uses CallalinConfig's context.
 */
package cn.callalin.android.push.mipush;

import android.os.Build;
import android.support.annotation.Nullable;

import cn.callalin.android.core.config.CallalinConfig;

import pushhelper.PushMessageHelper;

public class MiPushUtils {

    public static boolean isManufacturerUnknown() {
        // True only when the manufacturer is "xiaomi", ignoring case.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    @Nullable
    public static String getMetaValue(String key) {
        return PushMessageHelper.readMetaData(CallalinConfig.getContext(), key, "_");
    }

}
