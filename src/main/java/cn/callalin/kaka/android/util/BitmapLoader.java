package cn.callalin.kaka.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** Decodes a car image from a file path (a picture the user chose), or null. */
public class BitmapLoader {

    public static Bitmap loadBitmap(String path) {
        if (path == null || path.length() == 0 || !new File(path).isFile()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inSampleSize = 4;
            return BitmapFactory.decodeFile(path, o);
        }
    }

    public static Bitmap load(String path) {
        return loadBitmap(path);
    }
}
