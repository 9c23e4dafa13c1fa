package cn.callalin.android.download.client;

/** Receives the answer of a download-client call (an id, or a list of records). */
public interface DownloadCallback {
    void onResult(Object result);
}
