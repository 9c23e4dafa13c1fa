package cn.callalin.android.download.client;

import java.util.List;

import cn.callalin.android.download.DownloadProgress;
import cn.callalin.android.download.DownloadStatusChange;

/**
 * Hears about every download: progress, status changes and completion. Listeners implement the
 * callbacks under either of the names in use; each event is delivered under both.
 */
public interface DownloadListener {

    default void onDownloadProgressChange(List<DownloadProgress> list) {
    }

    default void onProgressChanged(List<DownloadProgress> list) {
    }

    default void onDownloadStatusChange(DownloadStatusChange statusChange) {
    }

    default void onStatusChanged(DownloadStatusChange statusChange) {
    }

    /** The download finished and its file is complete. */
    default void onDownloadCompleted(long downloadId) {
    }

    default void onDownloadEvent(long downloadId) {
    }
}
