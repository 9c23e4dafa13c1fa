package cn.callalin.kaka.android;

import android.app.ProgressDialog;

import cn.callalin.kaka.android.data.store.AccidentRecordData;
import cn.callalin.kaka.android.util.CarBrandLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a record to a zip on the SD card (卡卡司机助手/事故记录导出/事故记录_time.zip): the
 * details as 记录.txt and folders 照片, 视频, 录音.
 */
final class ExportThread extends Thread {

    private final AccidentRecordList list;
    private final ProgressDialog dialog;
    private final AccidentRecordData data;

    ExportThread(AccidentRecordList list, ProgressDialog dialog, AccidentRecordData data) {
        this.list = list;
        this.dialog = dialog;
        this.data = data;
    }

    @Override
    public void run() {
        ZipOutputStream zip = null;
        try {
            File dir = new File(CarBrandLoader.getAppDir(), "事故记录导出");
            dir.mkdirs();
            String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(data.getTime()));
            File file = new File(dir, "事故记录_" + time + ".zip");
            zip = new ZipOutputStream(new FileOutputStream(file));
            zip.putNextEntry(new ZipEntry("记录.txt"));
            OutputStreamWriter w = new OutputStreamWriter(zip, "UTF-8");
            w.write("时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(data.getTime())) + "\r\n");
            w.write("地点：" + nullToEmpty(data.getLocation()) + "\r\n");
            w.write("本车车牌：" + nullToEmpty(data.getCarNumber()) + "\r\n");
            w.write("对方车牌：" + nullToEmpty(data.getOtherCarNumber()) + "\r\n");
            w.write("对方电话：" + nullToEmpty(data.getOtherPhone()) + "\r\n");
            w.write("情况说明：" + nullToEmpty(data.getDescription()) + "\r\n");
            w.flush();
            zip.closeEntry();
            AccidentRecordList.writeZipEntries(zip, "照片", data.getPhotoPaths());
            AccidentRecordList.writeZipEntries(zip, "视频", data.getVideoPaths());
            AccidentRecordList.writeZipEntries(zip, "录音", data.getAudioPaths());
            zip.finish();
            list.showToast("导出成功：" + file.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            list.showToast("导出失败：" + e.getMessage());
        } finally {
            CarBrandLoader.closeQuietly(zip);
            list.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
