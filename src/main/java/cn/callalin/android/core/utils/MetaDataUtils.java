package cn.callalin.android.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * The &lt;meta-data&gt; of the application element of the manifest.
 */
public final class MetaDataUtils {

    private MetaDataUtils() {
    }

    /** The meta-data bundle, never null. */
    public static Bundle getMetaData() {
        Context context = CallalinConfig.getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? new Bundle() : info.metaData;
        } catch (Exception e) {
            return new Bundle();
        }
    }
}
