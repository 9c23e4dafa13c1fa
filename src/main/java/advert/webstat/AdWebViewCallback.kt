/*
 * Connects WebView lifecycle callbacks to ad web-page statistics. setParams builds a
 * WebViewStatReporter for the ad parameters and interface domain. It then installs a listener on
 * the private WebViewEventDispatcher that logs each classified event and forwards it to the
 * reporter. The WebView callbacks feed raw page start, finish, error and destroy signals into the
 * dispatcher, which decides what event each one means. setParams must run before any page
 * callback; until then events are dropped, although the dispatcher keeps tracking URLs.
 */
package advert.webstat

import ad.debug.AdLogger
import android.graphics.Bitmap
import android.support.annotation.RestrictTo
import android.webkit.WebView
import cn.callalin.android.sdk.advert.webview.AdWebParams

@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdWebViewCallback : cn.callalin.android.sdk.advert.webview.WebViewListener {

    private val dispatcher = WebViewEventDispatcher()

    override fun setParams(adWebParams: AdWebParams) {
        val domain = adWebParams.adOption.interfaceDomain
        // Each setParams call creates a new reporter and replaces the dispatcher's previous
        // listener.
        val reporter = WebViewStatReporter(adWebParams, domain)

        dispatcher.setListener(object : WebViewEventDispatcher.WebViewEventListener {
            override fun onFirstLoad(url: String) {
                AdLogger.log("--webview--:onFirstLoad")
                reporter.onFirstClick(url)
            }

            override fun onPageLoaded(url: String) {
                AdLogger.log("--webview--:onPageLoaded")
                reporter.onLoadSuccess(url)
            }

            override fun onClickUrl(url: String) {
                AdLogger.log("--webview--:onClickUrl")
                reporter.onClick(url)
            }

            override fun onPageLoadError(errorCode: Int, description: String?, failingUrl: String?) {
                AdLogger.log("--webview--:onPageLoadError code:" + errorCode + ",des:" + description)
                reporter.onLoadError(errorCode, description, failingUrl)
            }

            override fun onCloseWebView(latestUrl: String?) {
                AdLogger.log("--webview--:onCloseWebView")
                // A close is reported only if a URL was recorded; when latestUrl is null, nothing
                // is sent.
                latestUrl?.let {
                    reporter.onClose(it)
                }
            }

            override fun onRefreshCurrentPage(url: String) {
                AdLogger.log("--webview--:onRefreshCurrentPage")
                reporter.onRefresh(url)
            }
        })
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        dispatcher.onPageStarted(url)
    }

    override fun onPageFinished(view: WebView, url: String) {
        dispatcher.onPageFinished(url)
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
        dispatcher.onReceivedError(errorCode, description, failingUrl)
    }

    /**
     * Downloads are not passed to the dispatcher, so they produce no statistic.
     */
    override fun onDownloadStart(url: String, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {

    }

    override fun onDestroy() {
        dispatcher.onDestroy()
    }
}
