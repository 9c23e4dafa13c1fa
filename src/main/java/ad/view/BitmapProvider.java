package ad.view;

import android.graphics.Bitmap;

/**
 * Supplies a bitmap on request; callers must handle any exception it throws.
 */
public interface BitmapProvider {

    Bitmap getBitmap() throws Exception;
}
