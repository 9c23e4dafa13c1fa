/*
 * Decides whether HMS push can be used by combining three checks. The first is the EMUI API level,
 * read reflectively from a system property. The second is the installed version code of the
 * com.huawei.hwid package, and the third is an app id read through PushMessageHelper.readMetaData.
 */
package cn.callalin.android.push.huawei;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.callalin.android.core.utils.StringUtils;

import java.lang.reflect.Method;

import pushhelper.PushMessageHelper;

public class HuaweiPushUtils {

    public static boolean isSupported(Context context) {
        int emui = 0;
        try {
            Class<?> systemPropertiesClazz = Class.forName("android.os.SystemProperties");
            Method method = systemPropertiesClazz.getDeclaredMethod("get", String.class);
            // Any failure here, such as a missing property or non-numeric text, leaves emui at 0,
            // which makes the result false.
            emui = Integer.parseInt((String) method.invoke(systemPropertiesClazz, "ro.build.hw_emui_api_level"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        PackageManager packageManager = context.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.huawei.hwid", 0);
            if (null != packageInfo) {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not installed, versionCode stays 0, which also fails the check.
            e.printStackTrace();
        }

        // For example, level 10 with version 20401300 and an app id gives true; level 9 gives
        // false whatever the other values are.
        return (emui > 9 && versionCode >= 20401300 &&hasAppId(context));
    }

    private static boolean hasAppId(Context context) {
        String appId = PushMessageHelper.readMetaData(context, "com.huawei.hms.client.appid","appid=");
        return StringUtils.isNotEmpty(appId);
    }

}
