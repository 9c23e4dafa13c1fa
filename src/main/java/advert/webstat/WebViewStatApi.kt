/*
 * Sends one WebViewStat as a POST through BaseApi's httpPost to a fixed path on the host given as
 * domain. postWebViewStat ignores a null stat. Otherwise it always sends the three ids and a
 * timestamp, and adds type, url, uniqKey, httpCode and failReason only when they are non-empty.
 * Request exceptions are not caught here and reach the caller, as the Throws list declares.
 */
package advert.webstat

import android.support.annotation.RestrictTo
import cn.callalin.android.core.api.BaseApi
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.callalin.android.core.utils.StringUtils
import org.apache.http.message.BasicNameValuePair

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class WebViewStatApi(private val domain: String) : BaseApi() {

    override fun getApiHost(): String = domain

    override fun getSignKey(): String = "SIGN_KEY_PLACEHOLDER"

    @Throws(InternalException::class, ApiException::class, HttpException::class)
    fun postWebViewStat(stat: WebViewStat?) {
        stat?.let {
            val queries = mutableListOf<BasicNameValuePair>()

            if (StringUtils.isNotEmpty(it.type)) {
                queries.add(BasicNameValuePair("type", it.type))
            }

            // The ids are always sent, even when they are 0.
            queries.add(BasicNameValuePair("spaceId", it.spaceId.toString()))
            queries.add(BasicNameValuePair("advertId", it.advertId.toString()))
            queries.add(BasicNameValuePair("resourceId", it.resourceId.toString()))

            if (StringUtils.isNotEmpty(it.url)) {
                queries.add(BasicNameValuePair("url", it.url))
            }

            if (StringUtils.isNotEmpty(it.uniqKey)) {
                queries.add(BasicNameValuePair("uniqKey", it.uniqKey))
            }

            if (StringUtils.isNotEmpty(it.httpCode)) {
                queries.add(BasicNameValuePair("httpCode", it.httpCode))
            }

            if (StringUtils.isNotEmpty(it.failReason)) {
                queries.add(BasicNameValuePair("failReason", it.failReason))
            }

            // The timestamp is taken when the request is built, which is on the executor thread
            // when called from the reporter, not when the event happened.
            queries.add(BasicNameValuePair("timestamp", System.currentTimeMillis().toString()))

            httpPost("/api/open/v3/stat/webview.htm", queries)
        }
    }
}
