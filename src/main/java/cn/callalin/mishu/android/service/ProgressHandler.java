package cn.callalin.mishu.android.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.callalin.mishu.android.util.DownloadTask;

/** Hands the download's reports to the update service. */
final class ProgressHandler extends Handler {

    private final UpdateService service;

    ProgressHandler(UpdateService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DownloadTask.MSG_PROGRESS:
                UpdateService.onDownloadProgress(service, msg);
                break;
            case DownloadTask.MSG_DONE:
                UpdateService.onDownloadComplete(service);
                break;
            case DownloadTask.MSG_FAILED:
                UpdateService.onDownloadFailed(service, msg);
                break;
            case DownloadTask.MSG_CANCELLED:
                UpdateService.onDownloadCancelled(service);
                break;
            default:
                break;
        }
    }
}
