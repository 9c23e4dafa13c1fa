package com.solvino.qichebaojia.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Pictures shipped in the assets (e.g. the built-in entrance icons under image/).
 */
public final class ImageAssetUtils {
    private ImageAssetUtils() {
    }

    /**
     * Null when the asset is missing or unreadable.
     */
    public static Bitmap loadAssetBitmap(Context context, String path) {
        if (context == null || path == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
