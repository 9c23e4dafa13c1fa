package cn.callalin.kaka.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import cn.callalin.kaka.android.util.CarBrandLoader;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;

/**
 * Stores a photo in the record folder with a thumbnail in its thumbs folder: a full-size photo
 * is copied as taken, a normal one is decoded at most 1024 px wide and saved as JPEG.
 */
final class PhotoProcessThread extends Thread {

    private final AccidentRecord record;
    private final boolean fullSize;
    private final ProgressDialog dialog;
    private final Intent intent;
    private final File source;
    private final List paths;

    PhotoProcessThread(AccidentRecord record, boolean fullSize, ProgressDialog dialog, Intent intent, File source,
            List paths) {
        this.record = record;
        this.fullSize = fullSize;
        this.dialog = dialog;
        this.intent = intent;
        this.source = source;
        this.paths = paths;
    }

    @Override
    public void run() {
        try {
            String name = UUID.randomUUID().toString() + ".jpg";
            File file = new File(CarBrandLoader.getMediaDir(), name);
            File thumb = new File(new File(CarBrandLoader.getMediaDir(), "thumbs"), name);
            Uri uri = source != null && source.exists() ? Uri.fromFile(source)
                    : (intent != null ? intent.getData() : null);
            if (fullSize) {
                AccidentRecord.copyImage(record, uri, file, thumb, paths);
            } else if (uri != null) {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                try (InputStream in = record.getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, o);
                }
                int sample = 1;
                while (o.outWidth / sample > 1024) {
                    sample *= 2;
                }
                o = new BitmapFactory.Options();
                o.inSampleSize = sample;
                Bitmap bitmap;
                try (InputStream in = record.getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in, null, o);
                }
                AccidentRecord.saveBitmap(bitmap, file, thumb, paths);
            } else if (intent != null && intent.getExtras() != null && intent.getExtras().get("data") instanceof Bitmap) {
                AccidentRecord.saveBitmap((Bitmap) intent.getExtras().get("data"), file, thumb, paths);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AccidentRecord.toast(record, "照片处理失败！");
        } finally {
            AccidentRecord.postProcessDone(record, dialog);
        }
    }
}
