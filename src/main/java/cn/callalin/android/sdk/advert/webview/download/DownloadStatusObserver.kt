/*
 * Watches the download client's status changes and turns them into per-URL success, failure,
 * finished and cancelled events for one listener. Construction registers the instance with the
 * client. Each status change is matched against fixed newStatus values, and the download entity is
 * looked up by the change's id. The entity's URL, plus its store path for finished downloads, then
 * goes through a companion notify function to the matching private dispatch method. Events arrive
 * only after the query callback runs and are dropped while no listener is set.
 */
package cn.callalin.android.sdk.advert.webview.download

import android.support.annotation.RestrictTo

import cn.callalin.android.download.DownloadEntity
import cn.callalin.android.download.DownloadProgress
import cn.callalin.android.download.DownloadStatusChange
import cn.callalin.android.download.client.DownloadManager

@RestrictTo(RestrictTo.Scope.LIBRARY)
class DownloadStatusObserver : cn.callalin.android.download.client.DownloadListener {

    companion object {
        const val EXTRA_PACKAGE_NAME = "__package_name__"
        const val INSTALL_SUCCESS_ACTION = "cn.callalin.android.adver.install_success"

        /**
         * Each notify function forwards to the matching private dispatch method on the given
         * instance.
         */
        fun notifySuccess(d: cn.callalin.android.sdk.advert.webview.download.DownloadStatusObserver, url: String) {
            d.dispatchSuccess(url)
        }

        fun notifyFinished(d: cn.callalin.android.sdk.advert.webview.download.DownloadStatusObserver, url: String, localPath: String) {
            d.dispatchFinished(url, localPath)
        }

        fun notifyFailed(d: cn.callalin.android.sdk.advert.webview.download.DownloadStatusObserver, url: String) {
            d.dispatchFailed(url)
        }

        fun notifyCancelled(d: cn.callalin.android.sdk.advert.webview.download.DownloadStatusObserver, url: String) {
            d.dispatchCancelled(url)
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    interface DownloadStateListener {
        fun onDownloadSuccess(url: String)
        fun onDownloadFailed(url: String)
        fun onDownloadFinished(url: String, filePath: String)
        fun onDownloadCancelled(url: String)
    }
    /**
     * Only one listener is held, and setDownloadListener replaces any earlier one.
     */
    private var downloadListener: cn.callalin.android.sdk.advert.webview.download.DownloadStatusObserver.DownloadStateListener? = null
    init {
        DownloadManager.getInstance().registerListener(this)
    }
    /**
     * Raw events and progress lists are ignored; only status changes produce callbacks.
     */
    override fun onDownloadEvent(l: Long) {}
    override fun onProgressChanged(list: MutableList<DownloadProgress>?) {}
    override fun onStatusChanged(change: DownloadStatusChange?) {
        // The checks compare newStatus by equality and use distinct values, so at most one branch
        // fires per change, and a value such as 24 matches none.
        if (isSuccessStatus(change)) {
            queryEntity(change?.id) { entity ->
                notifySuccess(this, entity.getUrl())
            }
        }
        if (isFailedStatus(change?.newStatus)) {
            queryEntity(change?.id) { entity ->
                notifyFailed(this, entity.getUrl())
            }
        }
        if (isFinishedStatus(change?.newStatus)) {
            queryEntity(change?.id) { entity ->
                notifyFinished(this, entity.getUrl(), entity.getStorePath())
            }
        }
        if (isCancelledStatus(change)) {
            queryEntity(change?.id) { entity ->
                notifyCancelled(this, entity.getUrl())
            }
        }
    }
    private fun isFailedStatus(newStatus: Int?): Boolean {
        return newStatus == 16
    }
    private fun isSuccessStatus(change: DownloadStatusChange?): Boolean {
        return change?.newStatus == 8
    }
    private fun isFinishedStatus(newStatus: Int?): Boolean {
        return newStatus == 32
    }
    private fun isCancelledStatus(change: DownloadStatusChange?): Boolean {
        // Any of these four values takes the cancelled path.
        return change?.newStatus == 64 || change?.newStatus == 128 || change?.newStatus == 256 || change?.newStatus == 512
    }
    
    /**
     * Adapts the client's untyped query result by casting it to a list of entities. A null or
     * empty list ends the event with no callback; otherwise only the first entity is used.
     */
    private class EntityCallback(private val callback: (item: DownloadEntity) -> Unit) : cn.callalin.android.download.client.DownloadCallback {
        override fun onResult(list: Any?) {
            handleEntities(list as List<DownloadEntity>?)
        }
        private fun handleEntities(list: List<DownloadEntity>?) {
            if (list == null || list.size == 0) return
            callback(list[0])
        }
    }
    // Looks up the download by id and passes the first matching entity to the callback.
    private fun queryEntity(id: Long?, callback: (item: DownloadEntity) -> Unit) {
        // A change without an id is dropped without querying.
        if (id == null) return
        var queryParam = DownloadManager.Query().setId(id)
        var cb = EntityCallback(callback)
        DownloadManager.getInstance().query(queryParam, cb)
    }
    private fun dispatchCancelled(url: String) {
        downloadListener?.onDownloadCancelled(url)
    }

    private fun dispatchFinished(url: String, localPath: String) {
        downloadListener?.onDownloadFinished(url, localPath)
    }

    private fun dispatchFailed(url: String) {
        downloadListener?.onDownloadFailed(url)
    }

    private fun dispatchSuccess(url: String) {
        downloadListener?.onDownloadSuccess(url)
    }

    /**
     * Call this before downloads change status, because events that arrive earlier reach no one.
     */
    fun setDownloadListener(downloadListener: cn.callalin.android.sdk.advert.webview.download.DownloadStatusObserver.DownloadStateListener) {
        this.downloadListener = downloadListener
    }

}
