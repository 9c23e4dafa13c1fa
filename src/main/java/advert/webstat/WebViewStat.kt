/*
 * Holds one web-page statistic record: the event type, the ad ids, the page URL, the unique key
 * and, for failures, the HTTP code and reason. Both secondary constructors take the space id from
 * the ad options, and the advert id, resource id and unique key from the ad item, converting the
 * ids with toLong. The shorter constructor leaves httpCode and failReason null. The companion
 * constants are the values used for type.
 */
package advert.webstat

import android.support.annotation.RestrictTo
import cn.callalin.android.sdk.advert.webview.AdWebParams

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class WebViewStat(var type: String?,
                           var spaceId: Long,
                           var advertId: Long,
                           var resourceId: Long,
                           var url: String?,
                           var uniqKey: String?,
                           var httpCode: String?,
                           var failReason: String?) {

    constructor(type: String, url: String, httpCode: String, failReason: String?, params: AdWebParams) :
            this(type, params.adOption.adId.toLong(), params.adItem.advertId.toLong(), params.adItem.resourceId.toLong(),
                    url, params.adItem.uniqKey, httpCode, failReason)

    constructor(type: String, url: String, params: AdWebParams) :
            this(type, params.adOption.adId.toLong(), params.adItem.advertId.toLong(), params.adItem.resourceId.toLong(),
                    url, params.adItem.uniqKey, null, null)

    companion object {
        const val LOAD_SUC = "loadSuc"

        const val FIRST_CLICK = "firstClick"

        const val CLICK = "click"

        const val REFRESH = "refresh"

        const val CLOSE = "close"

        const val FAIL = "fail"
    }
}
