/*
 * Starts advert downloads through the shared download client, relays their status to one optional
 * listener, and passes finished files to InstallController for installation. startDownload records
 * each URL in pendingUrls before enqueuing it. The DownloadStatusObserver callbacks set up in init
 * check that list, so events for other downloads are dropped. Install events from
 * InstallController are forwarded to the same listener without that check.
 */
package cn.callalin.android.sdk.advert.webview.download

import android.support.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY)
object AdDownloadManager {

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    interface AdDownloadListener : cn.callalin.android.sdk.advert.webview.download.InstallController.InstallStateListener, cn.callalin.android.sdk.advert.webview.download.DownloadStatusObserver.DownloadStateListener
    /**
     * Creating the observer registers it with the download client, so status events flow from the
     * moment this object is first used.
     */
    private val statusObserver = cn.callalin.android.sdk.advert.webview.download.DownloadStatusObserver()
    private val installController = cn.callalin.android.sdk.advert.webview.download.InstallController()
    /**
     * Shared by startDownload and the observer callbacks. An entry is removed only on a finished
     * or cancelled event, not on success or failure.
     */
    private val pendingUrls = java.util.ArrayList<String>()
    private var listener: cn.callalin.android.sdk.advert.webview.download.AdDownloadManager.AdDownloadListener? = null
    fun setListener(listener: cn.callalin.android.sdk.advert.webview.download.AdDownloadManager.AdDownloadListener?) {
        this.listener = listener
    }
    fun getListener(): cn.callalin.android.sdk.advert.webview.download.AdDownloadManager.AdDownloadListener? {
        return listener
    }
    fun startDownload(url: String) {
        // A URL started twice is kept once but enqueued twice. The first finished or cancelled
        // event removes it, so the later event for that URL is not forwarded.
        if (!pendingUrls.contains(url)) {
            pendingUrls.add(url)
        }
        var request = cn.callalin.android.download.client.DownloadManager.Request(url)
        request.setCategory("程序")
        request.setShowNotification(true)
        cn.callalin.android.download.client.DownloadManager.getInstance().enqueue(request, null)
    }
    
    init {
        // Only downloads started through this manager are reported to the listener.
        statusObserver.setDownloadListener(object: cn.callalin.android.sdk.advert.webview.download.DownloadStatusObserver.DownloadStateListener {
            override fun onDownloadSuccess(url: String) {
                if (pendingUrls.contains(url)) {
                    listener?.onDownloadSuccess(url)
                }
            }
            override fun onDownloadFailed(url: String) {
                if (pendingUrls.contains(url)) {
                    listener?.onDownloadFailed(url)
                }
            }
            override fun onDownloadFinished(url: String, filePath: String) {
                if (pendingUrls.contains(url)) {
                    // The listener hears about the finished file before installation is requested
                    // for it.
                    listener?.onDownloadFinished(url, filePath)
                    installController.install(url, filePath)
                }
                pendingUrls.remove(url)
            }
            override fun onDownloadCancelled(url: String) {
                if (pendingUrls.contains(url)) {
                    listener?.onDownloadCancelled(url)
                }
                pendingUrls.remove(url)
            }
        })
        installController.setListener(object: cn.callalin.android.sdk.advert.webview.download.InstallController.InstallStateListener {
            override fun onInstallFinished(url: String, filePath: String) {
                listener?.onInstallFinished(url, filePath)
            }
            override fun onInstallSuccess(packageName: String) {
                listener?.onInstallSuccess(packageName)
            }
        })
    }
}
