/*
 * Turns each classified web-view event into a WebViewStat of the matching type and posts it
 * through AdExecutor, off the calling thread. It uses one WebViewStatApi built for the given
 * domain. Failures are printed and logged, never rethrown.
 */
package advert.webstat

import ad.debug.AdLogger
import ad.debug.DebugSettings
import advert.support.AdExecutor
import android.support.annotation.RestrictTo
import cn.callalin.android.sdk.advert.webview.AdWebParams

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class WebViewStatReporter(private val adWebParams: AdWebParams, domain: String) {

    private val api: WebViewStatApi = WebViewStatApi(domain)

    fun onFirstClick(url: String) {
        submit(WebViewStat(WebViewStat.FIRST_CLICK, url, adWebParams))
    }

    fun onLoadSuccess(url: String) {
        submit(WebViewStat(WebViewStat.LOAD_SUC, url, adWebParams))
    }

    fun onClose(latestUrl: String) {
        DebugSettings.showErrorToast(WebViewStat.CLOSE)
        submit(WebViewStat(WebViewStat.CLOSE, latestUrl, adWebParams))
    }

    fun onClick(url: String) {
        submit(WebViewStat(WebViewStat.CLICK, url, adWebParams))
    }

    fun onLoadError(errorCode: Int, description: String?, failingUrl: String?) {
        // A failure without a URL is dropped, because the stat constructor needs a non-null url.
        failingUrl?.let {
            submit(WebViewStat(WebViewStat.FAIL, it, errorCode.toString(), description, adWebParams))
        }
    }

    fun onRefresh(url: String) {
        submit(WebViewStat(WebViewStat.REFRESH, url, adWebParams))
    }

    /**
     * Catching exceptions inside the task keeps a failed post from escaping onto the executor
     * thread. Each post is logged through AdLogger on failure only.
     */
    private fun submit(stat: WebViewStat) {
        AdExecutor.getInstance().execute {
            try {
                api.postWebViewStat(stat)
            } catch (e: Exception) {
                e.printStackTrace()
                AdLogger.log(e.message)
            }
        }
    }
}
