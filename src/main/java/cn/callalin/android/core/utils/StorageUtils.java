package cn.callalin.android.core.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * Storage folders of the app.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /** The app's folder on external storage, or null when there is none. */
    public static File getExternalAppDir() {
        Context context = CallalinConfig.getContext();
        File dir = context.getExternalFilesDir(null);
        return dir == null ? null : dir.getParentFile();
    }

    /** The app's private data folder. */
    public static File getAppDataDir() {
        return CallalinConfig.getContext().getFilesDir().getParentFile();
    }

    /** Path of the cache folder, external when mounted. */
    public static String getCacheDirPath() {
        Context context = CallalinConfig.getContext();
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalCacheDir() : null;
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir == null ? null : dir.getAbsolutePath();
    }

    /** Root folder of the app's files. */
    public static String getRootDirPath() {
        File dir = getExternalAppDir();
        if (dir == null) {
            dir = getAppDataDir();
        }
        return dir.getAbsolutePath();
    }
}
