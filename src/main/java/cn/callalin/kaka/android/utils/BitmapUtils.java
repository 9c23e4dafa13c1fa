package cn.callalin.kaka.android.utils;

import android.graphics.Bitmap;

import cn.callalin.kaka.android.util.BitmapLoader;

/** The home screen's name for {@link BitmapLoader}. */
public class BitmapUtils {

    public static Bitmap load(String path) {
        return BitmapLoader.loadBitmap(path);
    }
}
