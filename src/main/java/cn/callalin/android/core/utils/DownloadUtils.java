package cn.callalin.android.core.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking download of a URL into a file.
 */
public final class DownloadUtils {

    /** Told of the bytes written so far. */
    public interface ProgressListener {
        void onProgress(long written, long total);
    }

    private DownloadUtils() {
    }

    public static void downloadURLToFile(String url, File target, ProgressListener listener) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + url);
            }
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buf = new byte[8192];
                long written = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    written += n;
                    if (listener != null) {
                        listener.onProgress(written, total);
                    }
                }
            } finally {
                IoUtils.close(in);
                IoUtils.close(out);
            }
        } finally {
            conn.disconnect();
        }
    }
}
