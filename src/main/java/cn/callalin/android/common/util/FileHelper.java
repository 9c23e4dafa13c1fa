package cn.callalin.android.common.util;

import java.io.Closeable;

/** The certificate screen's names for {@link cn.callalin.android.common.utils.FileUtils}. */
public class FileHelper {

    public static void close(Closeable c) {
        cn.callalin.android.common.utils.FileUtils.closeQuietly(c);
    }

    public static boolean isSdCardAvailable() {
        return cn.callalin.android.common.utils.FileUtils.isSdCardAvailable();
    }
}
