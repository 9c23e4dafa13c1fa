package cn.callalin.android.download;

/**
 * A download moving from one status to another; the statuses are the STATUS_ constants of
 * {@link cn.callalin.android.download.client.DownloadManager}.
 */
public class DownloadStatusChange {
    public final long id;
    public final int oldStatus;
    public final int newStatus;

    public DownloadStatusChange(long id, int oldStatus, int newStatus) {
        this.id = id;
        this.oldStatus = oldStatus;
        this.newStatus = newStatus;
    }
}
