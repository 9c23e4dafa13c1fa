package cn.callalin.android.common.activity;

import android.webkit.DownloadListener;

/** Hands a download to the system. */
class MyWebViewDownloadListener implements DownloadListener {
    private final MyWebView activity;

    MyWebViewDownloadListener(MyWebView activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        CallalinUrls.download(activity, url);
    }
}
