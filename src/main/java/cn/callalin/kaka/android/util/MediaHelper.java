package cn.callalin.kaka.android.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.util.List;

/** Tells the media scanner about new photo files so galleries show them. */
public class MediaHelper {

    public static void scanFiles(Context context, List paths) {
        if (paths == null || paths.isEmpty()) {
            return;
        }
        String[] files = new String[paths.size()];
        for (int i = 0; i < files.length; i++) {
            files[i] = String.valueOf(paths.get(i));
        }
        MediaScannerConnection.scanFile(context, files, null, null);
    }
}
