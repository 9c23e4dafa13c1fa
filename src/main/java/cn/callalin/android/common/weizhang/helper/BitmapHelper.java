package cn.callalin.android.common.weizhang.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import cn.callalin.android.common.config.CallalinConfig;

/** Loads car icons from a file path or, for "assets/..." paths, from the app's assets. */
public final class BitmapHelper {
    private BitmapHelper() {
    }

    public static Bitmap loadBitmap(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        try {
            if (path.startsWith("assets/") || path.startsWith("file:///android_asset/")) {
                String name = path.substring(path.startsWith("assets/") ? 7 : "file:///android_asset/".length());
                InputStream in = CallalinConfig.getContext().getAssets().open(name);
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            }
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            return null;
        }
    }
}
