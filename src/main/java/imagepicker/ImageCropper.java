package imagepicker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.LogUtils;

import imagemodel.CropResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Crops an image to its centred square (as an avatar is shown) and writes it to the app cache.
 */
public class ImageCropper extends ImageTask<CropResult> {

    /**
     * @param cancelText text of the cancel action of a crop screen; the square crop needs no
     *                   screen, so it is not shown
     */
    public void crop(File source, String cancelText) {
        Bitmap bitmap = source == null ? null : BitmapFactory.decodeFile(source.getAbsolutePath());
        if (bitmap == null) {
            deliver(new CropResult(null));
            return;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        File target = new File(CallalinConfig.getContext().getCacheDir(), "crop_" + System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            deliver(new CropResult(target));
        } catch (Exception e) {
            LogUtils.d("ImageCropper", e);
            deliver(new CropResult(null));
        }
    }
}
