/*
 * Fetches heartbeat data through BaseApi's httpGet from the host given by WzHostUtils, using the
 * key returned by getSignKey, and maps the response's data part to HeartBeatData.
 * fetchHeartBeatData adds a seriesId query only when one is given.
 */
package app.heartbeat

import cn.callalin.android.core.api.BaseApi
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.callalin.calmetec.weizhang.model.HeartBeatData
import cn.callalin.sdk.weizhang.utils.WzHostUtils

class PushApi : BaseApi() {

    companion object {
        var PATH = "/api/open/App-Inner-Push/view.htm"
        var TAG = "InnerPushApi"
    }

    override fun getApiHost(): String {
        return WzHostUtils.getDatanardHost()
    }

    override fun getSignKey(): String {
        return "SIGN_KEY_PLACEHOLDER"
    }

    @Throws(ApiException::class, HttpException::class, InternalException::class)
    fun fetchHeartBeatData(seriesId: String?): HeartBeatData {
        val url = StringBuilder(PATH)
        // A null seriesId sends the bare path. The value is appended without encoding, so "123"
        // gives "/api/open/App-Inner-Push/view.htm?seriesId=123".
        if (seriesId != null) {
            url.append("?").append("seriesId=").append(seriesId)
        }
        val json = httpGet(url.toString())
        return json.getData(HeartBeatData::class.java)
    }
}
