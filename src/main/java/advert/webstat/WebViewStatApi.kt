package advert.webstat

import android.support.annotation.RestrictTo
import cn.callalin.android.core.api.BaseApi
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.callalin.android.core.utils.StringUtils
import query.CouponQuery

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class WebViewStatApi(private val domain: String) : BaseApi() {

    override fun getApiHost(): String = domain

    override fun getSignKey(): String = "SIGN_KEY_PLACEHOLDER"

    /**
     * A null stat posts nothing; errors from httpPost reach the caller.
     */
    @Throws(InternalException::class, ApiException::class, HttpException::class)
    fun postWebViewStat(stat: WebViewStat?) {
        stat?.let {
            val queries = mutableListOf<CouponQuery>()

            // Optional text fields are sent only when non-empty; the three ids are always sent,
            // even when 0.
            if (StringUtils.isNotEmpty(it.type)) {
                queries.add(CouponQuery("type", it.type))
            }

            queries.add(CouponQuery("spaceId", it.spaceId.toString()))
            queries.add(CouponQuery("advertId", it.advertId.toString()))
            queries.add(CouponQuery("resourceId", it.resourceId.toString()))

            if (StringUtils.isNotEmpty(it.url)) {
                queries.add(CouponQuery("url", it.url))
            }

            if (StringUtils.isNotEmpty(it.uniqKey)) {
                queries.add(CouponQuery("uniqKey", it.uniqKey))
            }

            if (StringUtils.isNotEmpty(it.httpCode)) {
                queries.add(CouponQuery("httpCode", it.httpCode))
            }

            if (StringUtils.isNotEmpty(it.failReason)) {
                queries.add(CouponQuery("failReason", it.failReason))
            }

            // The timestamp is taken when the post runs, not when the event happened.
            queries.add(CouponQuery("timestamp", System.currentTimeMillis().toString()))

            httpPost("/api/open/v3/stat/webview.htm", queries)
        }
    }
}
