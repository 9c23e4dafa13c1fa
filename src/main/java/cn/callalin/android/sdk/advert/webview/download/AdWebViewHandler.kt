/*
 * Reacts to WebView download requests for an advert page, while the page lifecycle callbacks do
 * nothing. A download request first passes DownloadPrompter's network check. Only if it goes ahead
 * is the start recorded and the URL handed to AdDownloadManager.
 */
package cn.callalin.android.sdk.advert.webview.download

import android.graphics.Bitmap
import android.support.annotation.RestrictTo
import android.webkit.WebView

import cn.callalin.android.sdk.advert.webview.AdWebParams
import cn.callalin.android.sdk.advert.webview.WebViewListener

@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdWebViewHandler : WebViewListener {
    private var adWebParams: AdWebParams? = null
    override fun setParams(adWebParams: AdWebParams) {
        this.adWebParams = adWebParams
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {}
    override fun onPageFinished(view: WebView, url: String) {}
    override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {}
    override fun onDestroy() {}
    /**
     * adWebParams is passed as it is, so it is null when setParams was not called before the
     * download.
     */
    override fun onDownloadStart(url: String, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        cn.callalin.android.sdk.advert.webview.download.DownloadPrompter.checkAndDownload(object : Function0<Unit> {
            override fun invoke() {
                AdDownloadStatistic.trackDownloadStart(url, adWebParams)
                AdDownloadManager.startDownload(url)
            }
        })
    }
}
