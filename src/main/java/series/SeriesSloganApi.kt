/*
 * Fetches a series' slogan through CacheApi's httpGet from the host given by WzHostUtils and maps
 * the response's data part to SeriesSloganData. Unlike the heartbeat request, a seriesId is
 * required and is always sent.
 */
package series

import cn.callalin.android.core.api.cache.CacheApi
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.callalin.calmetec.weizhang.model.SeriesSloganData
import cn.callalin.sdk.weizhang.utils.WzHostUtils

class SeriesSloganApi : CacheApi() {

    companion object {
        var PATH = "/api/open/config/series-slogan.htm"
    }

    override fun getApiHost(): String {
        return WzHostUtils.getDatanardHost()
    }

    override fun getSignKey(): String {
        return "SIGN_KEY_PLACEHOLDER"
    }

    @Throws(ApiException::class, HttpException::class, InternalException::class)
    fun fetchSeriesSlogan(seriesId: String): SeriesSloganData {
        val url = StringBuilder(PATH)
        // Appended without encoding, so "42" gives
        // "/api/open/config/series-slogan.htm?seriesId=42".
        url.append("?").append("seriesId=").append(seriesId)

        val json = httpGet(url.toString())
        return json.getData(SeriesSloganData::class.java)
    }
}
