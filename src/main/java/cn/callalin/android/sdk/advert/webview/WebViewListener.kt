/*
 * Receives the WebView events that AdWebFragment forwards. Params arrive first through setParams
 * during the fragment's onCreate, then page start, page finish, error and download events as they
 * occur, and onDestroy once the host activity finishes.
 */
package cn.callalin.android.sdk.advert.webview

import android.graphics.Bitmap
import android.support.annotation.RestrictTo
import android.webkit.WebView

/**
 * 这个是用来监听WebView生命周期的对象，可以拿到当前的各种生命周期方便做一些和WebView有联系的事情。
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
interface WebViewListener {
    /** 拿到页面参数 */
    fun setParams(params: AdWebParams)

    fun onPageStarted(view: WebView, url: String, favicon: Bitmap?)

    fun onPageFinished(view: WebView, url: String)

    /**
     * Description and failing URL are nullable here, although AdWebFragment always passes non-null
     * values.
     */
    fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?)

    fun onDownloadStart(url: String, userAgent: String?, contentDisposition: String?, mimetype: String?,
                        contentLength: Long)

    /** Activity销毁的时候，用来清理监听 */
    fun onDestroy()
}
