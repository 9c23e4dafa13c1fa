/*
 * Resolves the monitor directory under the external storage root and returns null whenever
 * external storage is not mounted, so callers can skip file work.
 */
package app.calmetec.monitor;

import android.os.Environment;
import android.support.annotation.Nullable;

import java.io.File;

/**
 * Description: 文件读写相关工具
 */
public class CalmetecStorageUtils {

    private CalmetecStorageUtils() {
    }

    /**
     * 判断外部存储是否可用
     */
    public static boolean isExternalStorageMounted() {
        // A read-only mount reports a different state, so it counts as unavailable here.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Nullable
    public static String getCalmetecDirPath() {
        // The path is the external storage root followed by "calmetec".
        String root = getExternalStorageRoot();
        return root == null ? null : root + File.separator + MonitorConstants.APP_DIR_NAME;
    }

    /**
     * 外部存储的根目录
     *
     * @return 没有返回null
     */
    @Nullable
    public static String getExternalStorageRoot() {
        return isExternalStorageMounted() ? Environment.getExternalStorageDirectory().getAbsolutePath() : null;
    }
}
