package cn.callalin.kaka.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import cn.callalin.kaka.android.util.CarBrandLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** Copies a recorded video into the record folder. */
final class VideoProcessThread extends Thread {

    private final AccidentRecord record;
    private final ProgressDialog dialog;
    private final Intent intent;
    private final File file;

    VideoProcessThread(AccidentRecord record, ProgressDialog dialog, Intent intent, File file) {
        this.record = record;
        this.dialog = dialog;
        this.intent = intent;
        this.file = file;
    }

    @Override
    public void run() {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            Uri uri = intent != null ? intent.getData() : null;
            if (uri == null && record.tempFile != null) {
                uri = Uri.fromFile(record.tempFile);
            }
            if (uri != null) {
                file.getParentFile().mkdirs();
                in = record.getContentResolver().openInputStream(uri);
                out = new FileOutputStream(file);
                CarBrandLoader.copyStream(in, out);
                record.getRecordData().getVideoPaths().add(file.getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
            AccidentRecord.toast(record, "文件处理失败！");
        } finally {
            CarBrandLoader.closeQuietly(in);
            CarBrandLoader.closeQuietly(out);
            AccidentRecord.postProcessDone(record, dialog);
        }
    }
}
