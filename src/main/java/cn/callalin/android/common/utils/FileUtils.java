package cn.callalin.android.common.utils;

import android.content.Context;
import android.os.Environment;

import cn.callalin.android.common.config.CallalinConfig;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/** File helpers of the legacy screens: asset lines, the SD card state, quiet close and delete. */
public class FileUtils {

    protected FileUtils() {
    }

    /** The lines of an asset (the given context's, else the application's); empty when missing. */
    public static List<String> readLines(Context context, String assetPath) {
        Context ctx = context != null ? context : CallalinConfig.getContext();
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(ctx.getAssets().open(assetPath), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(reader);
        }
        return lines;
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardAvailable() {
        return isSdCardMounted() && Environment.getExternalStorageDirectory().canWrite();
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File c : children) {
                    deleteFile(c);
                }
            }
        }
        return file.delete();
    }
}
