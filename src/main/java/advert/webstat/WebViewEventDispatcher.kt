/*
 * Turns raw page start, finish and error callbacks into user-level events using two fields.
 * currentUrl holds the page last started, finished or failed. previousUrl is set by a finish and
 * cleared by every start.
 */
package advert.webstat

import android.support.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class WebViewEventDispatcher {
    private var currentUrl: String? = null
    private var previousUrl: String? = null
    private var listener: WebViewEventListener? = null

    fun onPageStarted(url: String) {
        // The first start ever is a first load, and restarting the same URL is a refresh. A
        // different URL counts as a click only if a finish came in between. A start that directly
        // follows another start reports nothing.
        if (currentUrl == null) {
            listener?.onFirstLoad(url)
        } else if (currentUrl == url) {
            listener?.onRefreshCurrentPage(url)
        } else {
            if (previousUrl != null) {
                listener?.onClickUrl(url)
            }
        }

        currentUrl = url
        previousUrl = null
    }

    fun onPageFinished(url: String) {
        // Each start clears previousUrl, so the first finish after a start always reports; a
        // repeated finish for the same URL does not.
        if (url != previousUrl) {
            listener?.onPageLoaded(url)
        }

        previousUrl = url
        currentUrl = url
    }

    fun onReceivedError(errorCode: Int, description: String?, failingUrl: String?) {
        // Storing the failing URL means a later start of that URL counts as a refresh. A null
        // failingUrl makes the next start count as a first load again.
        currentUrl = failingUrl
        listener?.onPageLoadError(errorCode, description, failingUrl)
    }

    fun onDestroy() {
        listener?.onCloseWebView(currentUrl)
    }

    fun setListener(userActionListener: WebViewEventListener) {
        listener = userActionListener
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    internal interface WebViewEventListener {

        fun onFirstLoad(url: String)

        fun onPageLoaded(url: String)

        fun onClickUrl(url: String)

        fun onPageLoadError(errorCode: Int, description: String?, failingUrl: String?)

        fun onCloseWebView(latestUrl: String?)

        fun onRefreshCurrentPage(url: String)
    }
}
