/*
 * Extends HtmlWebFragment and forwards page start, page finish, error and download events to a
 * list of WebViewListener objects. onCreate restores AdWebParams from saved state or arguments and
 * closes the page when none are found. Otherwise it registers two listeners and hands them the
 * params. The host activity calls releaseListeners when finishing, which notifies every listener
 * and empties the list.
 */
package cn.callalin.android.sdk.advert.webview

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.support.annotation.CallSuper
import android.support.annotation.RestrictTo
import android.view.View
import android.webkit.DownloadListener
import android.webkit.WebView
import cn.callalin.android.core.webview.HtmlExtra
import cn.callalin.android.core.webview.HtmlWebFragment
import cn.callalin.android.sdk.advert.webview.download.AdWebViewHandler
import advert.webstat.AdWebViewCallback

@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdWebFragment : HtmlWebFragment() {
    companion object {
        private const val EXTRA_WEB_PARAMS = "__extra_web_params__"

        /**
         * Both extras are written only when adWebParams is non-null; with null params the bundle
         * is empty, so onCreate finds no params and closes the page.
         */
        fun createArguments(adWebParams: AdWebParams?, extra: HtmlExtra): Bundle {
            val args = Bundle()
            if (adWebParams != null) {
                args.putSerializable("__core__extra_html__", extra)
                args.putSerializable(EXTRA_WEB_PARAMS, adWebParams)
            }
            return args
        }
    }

    private val listeners = ArrayList<WebViewListener>()
    private var adWebParams: AdWebParams? = null

    @CallSuper
    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        listeners.forEach { it.onPageStarted(view, url, favicon) }
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        listeners.forEach { it.onPageFinished(view, url) }
    }

    /**
     * Unlike the page start and finish hooks, super is not called; the error goes only to the
     * listeners.
     */
    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String): Boolean {
        listeners.forEach { it.onReceivedError(view, errorCode, description, failingUrl) }
        return true
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // If the base setup throws, the error is logged and the page closed instead of crashing
        // the host.
        try {
            super.initView(view, savedInstanceState)
        } catch (e: Exception) {
            // 记录错误并关闭页面
            Log.e("AdWebFragment", "initView failed", e)
            closePage()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreParams(savedInstanceState)

        // Without params no listeners are registered, so every later event is forwarded to nobody.
        if (adWebParams == null) {
            closePage()
        } else {
            // Listeners are notified in insertion order, so AdWebViewCallback sees each event
            // before AdWebViewHandler.
            listeners.add(AdWebViewCallback())
            listeners.add(AdWebViewHandler())

            adWebParams?.let { webParams->
                // 把参数赋值给listener
                listeners.forEach { it.setParams(webParams) }
            }

            // Download requests from the WebView go to every listener, each receiving the same
            // URL, headers and length.
            setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
                listeners.forEach { it.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength) }
            })
        }
    }

    /**
     * Clearing after onDestroy makes repeated calls harmless, since a second call finds an empty
     * list.
     */
    fun releaseListeners() {
        listeners.forEach { it.onDestroy() }
        listeners.clear()
    }

    private fun restoreParams(savedInstanceState: Bundle?) {
        // Saved state takes priority over arguments, so params written in onSaveInstanceState
        // survive recreation.
        if (savedInstanceState != null) {
            adWebParams = savedInstanceState.getSerializable(EXTRA_WEB_PARAMS) as AdWebParams
        } else if (arguments != null) {
            adWebParams = arguments?.getSerializable(EXTRA_WEB_PARAMS) as AdWebParams?
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        adWebParams?.let {
            outState.putSerializable(EXTRA_WEB_PARAMS, it)
        }
    }
}
