package cn.callalin.android.im.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;

/** Prepares images for sending: a scaled copy and a thumbnail in the cache folder. */
public final class ImageUtils {
    private static final int MAX_SIDE = 1280;
    private static final int THUMB_SIDE = 240;

    private ImageUtils() {
    }

    /** (thumbnail, image) file uris of a picture, or null when it cannot be read. */
    public static Pair<Uri, Uri> obtainImageAndThumb(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        File dir = MiscUtils.getContext().getCacheDir();
        long now = System.currentTimeMillis();
        File image = scaleTo(path, bounds, MAX_SIDE, new File(dir, "im_" + now + ".jpg"), 85);
        File thumb = scaleTo(path, bounds, THUMB_SIDE, new File(dir, "im_" + now + "_thumb.jpg"), 70);
        if (image == null || thumb == null) {
            return null;
        }
        return new Pair<Uri, Uri>(Uri.fromFile(thumb), Uri.fromFile(image));
    }

    private static File scaleTo(String path, BitmapFactory.Options bounds, int maxSide, File out, int quality) {
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return null;
        }
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
            return out;
        } catch (Exception e) {
            return null;
        } finally {
            bitmap.recycle();
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ignored) {
                    // closing a written file
                }
            }
        }
    }
}
