package cn.callalin.android.download.client;

/** Receives the id of an enqueued download (a Long). */
public abstract class RequestCallback implements DownloadCallback {
}
