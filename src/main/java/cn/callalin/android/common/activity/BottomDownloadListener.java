package cn.callalin.android.common.activity;

import android.webkit.DownloadListener;

/** Hands a download of the network page to the system. */
class BottomDownloadListener implements DownloadListener {
    private final HTML5WebView activity;

    BottomDownloadListener(HTML5WebView activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        CallalinUrls.download(activity, url);
    }
}
