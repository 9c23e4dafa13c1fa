/*
 * Produces a blurred, darkened small copy of an image and caches it on disk keyed by URL.
 * getBlurredBitmap first tries the cached file; on a miss it shrinks the source to at most 64 px
 * wide, blurs it with StackBlur, lays a translucent black layer over it, saves the result as PNG
 * and returns it. Cache files live in a blurImages folder under the app files directory, named by
 * the MD5 of the URL.
 */
package advert.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import ad.debug.AdLogger;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RestrictTo(RestrictTo.Scope.LIBRARY)
final class BlurCache {

    private static final int MAX_BLUR_WIDTH = 64;

    private BlurCache() {
    }

    /**
     * Any exception, including a null bitmap on a cache miss, yields null; on a cache hit the
     * bitmap argument is not used.
     */
    static Bitmap getBlurredBitmap(String url, Bitmap bitmap) {
        try {
            Bitmap rawBlur = loadBlurBitmap(url);
            if (rawBlur != null) {
                return rawBlur;
            } else {
                Bitmap origin = bitmap;
                if (origin.getWidth() > MAX_BLUR_WIDTH) {
                    // Keeps aspect ratio: 320x180 gives rate 0.2 and a 64x36 copy; narrower images
                    // are blurred at full size.
                    float rate = MAX_BLUR_WIDTH * 1.0f / origin.getWidth();
                    int height = (int) (origin.getHeight() * rate);
                    origin = Bitmap.createScaledBitmap(origin, MAX_BLUR_WIDTH, height, false);
                }
                Bitmap result = StackBlur.blur(origin, 12);
                if (result == null) {
                    return null;
                } else {
                    // Black at alpha 60 of 255 is drawn over the whole blurred copy, and this
                    // darkened copy is what gets saved and returned.
                    rawBlur = Bitmap.createBitmap(result.getWidth(), result.getHeight(), result.getConfig());
                    Canvas canvas = new Canvas(rawBlur);
                    Paint paint = new Paint();
                    canvas.drawBitmap(result, 0, 0, paint);
                    Rect rect = new Rect();
                    rect.set(0, 0, result.getWidth(), result.getHeight());
                    paint.setColor(Color.BLACK);
                    paint.setAlpha(60);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(rect, paint);
                    System.gc();
                    saveBlurBitmap(url, rawBlur);
                    return rawBlur;
                }
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static void saveBlurBitmap(String url, Bitmap bitmap) {
        // Skips empty URLs and recycled or zero-sized bitmaps; write errors are only logged, and
        // the stream is closed in finally either way.
        if (StringUtils.isEmpty(url)
                || bitmap == null
                || bitmap.isRecycled()
                || bitmap.getWidth() == 0
                || bitmap.getHeight() == 0) {
            return;
        }
        FileOutputStream fos = null;
        try {
            File file = getBlurFile(url);
            if (file == null) {
                return;
            }
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            AdLogger.log("save blur bitmap to local fail");
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Returns null when the folder cannot be made, no file exists, or decoding fails.
     */
    private static Bitmap loadBlurBitmap(String url) {
        try {
            File file = getBlurFile(url);
            if (file != null) {
                if (file.exists()) {
                    return BitmapFactory.decodeFile(file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    @Nullable
    private static File getBlurFile(String url) {
        // Creates the folder on first use and returns null when mkdirs fails. A null url makes md5
        // throw, which the calling methods' catch blocks absorb.
        File file = new File(CallalinConfig.getContext().getFilesDir(), "blurImages");
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return null;
            }
        }
        String md5 = AdUtils.md5(url);
        return new File(file, md5);
    }
}
