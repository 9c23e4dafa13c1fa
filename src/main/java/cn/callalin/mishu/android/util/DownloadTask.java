package cn.callalin.mishu.android.util;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file on its own thread and reports to the handler: what 1 = progress (arg1 %),
 * 2 = done, 3 = failed (obj = message), 4 = cancelled.
 */
public class DownloadTask extends Thread {

    public static final int MSG_PROGRESS = 1;
    public static final int MSG_DONE = 2;
    public static final int MSG_FAILED = 3;
    public static final int MSG_CANCELLED = 4;

    private final String url;
    private final File file;
    private final Handler handler;
    private volatile boolean cancelled;

    public DownloadTask(String url, File file, Handler handler) {
        this.url = url;
        this.file = file;
        this.handler = handler;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != 200) {
                throw new Exception("下载失败（HTTP " + conn.getResponseCode() + "）");
            }
            int total = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            long done = 0;
            int lastPercent = -1;
            while ((n = in.read(buf)) != -1) {
                if (cancelled) {
                    handler.sendEmptyMessage(MSG_CANCELLED);
                    return;
                }
                out.write(buf, 0, n);
                done += n;
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    handler.sendMessage(Message.obtain(handler, MSG_PROGRESS, percent, 0));
                }
            }
            out.flush();
            handler.sendEmptyMessage(MSG_DONE);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendMessage(Message.obtain(handler, MSG_FAILED, e.getMessage() == null ? "下载失败！" : e.getMessage()));
        } finally {
            AppUtils.closeQuietly(in);
            AppUtils.closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
