package cn.callalin.android.download;

/** How far one download is: bytes written so far and total bytes (0 or less when unknown). */
public class DownloadProgress {
    public final long id;
    public final long currentLength;
    public final long contentLength;

    public DownloadProgress(long id, long currentLength, long contentLength) {
        this.id = id;
        this.currentLength = currentLength;
        this.contentLength = contentLength;
    }
}
