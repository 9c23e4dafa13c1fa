package cn.callalin.kaka.android.util;

import android.content.Context;
import android.media.MediaScannerConnection;

/** Tells the media scanner about new photo files so galleries show them. */
public class MediaHelper {

    public static void scanFiles(Context context, String[] paths) {
        if (paths == null) {
            return;
        }
        java.util.List<String> files = new java.util.ArrayList<String>();
        for (String p : paths) {
            if (p != null) {
                files.add(p);
            }
        }
        if (!files.isEmpty()) {
            MediaScannerConnection.scanFile(context, files.toArray(new String[0]), null, null);
        }
    }
}
