/*
 * Wraps the coupon HTTP endpoints on the host that WzHostUtils supplies, turning responses into
 * CouponEntity lists or single values. listByStatus, listByType and getValidCouponId all read the
 * list endpoints, acceptCoupon posts a claim, and bestCoupon reads BestCouponEntity.value.
 * Declared failures surface as ApiException, HttpException or InternalException rather than as
 * return values.
 */
package cn.callalin.calmetec.coupon.data

import org.apache.http.message.BasicNameValuePair
import cn.callalin.android.account.AccountManager
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.callalin.android.core.utils.CollectionUtils
import cn.callalin.android.core.utils.LogUtils
import cn.callalin.android.core.utils.StringUtils
import cn.callalin.sdk.weizhang.utils.WzHostUtils

class CouponApi : cn.callalin.android.core.api.BaseApi() {
    override fun getApiHost(): String {
        // The host is looked up on every call instead of being cached.
        val hostZC = WzHostUtils.getDatanardHost()
        return hostZC
    }

    override fun getSignKey(): String = "YOUR_SIGN_KEY"

    /**
     * status should be a CouponStatus code. When callalinId is null the parameter is left out of the
     * query entirely.
     */
    @Throws(ApiException::class, HttpException::class, InternalException::class)
    fun listByStatus(status: Int, callalinId: String?): List<CouponEntity>? {
        // Both values are concatenated into the query string as given.
        var url = "/api/open/new-coupon/list.htm?status=" + status
        if (callalinId != null) {
            url += "&callalinId=$callalinId"
        }
        return httpGetDataList(url, CouponEntity::class.java)
    }

    @Throws(ApiException::class, HttpException::class, InternalException::class)
    fun acceptCoupon(callalinId: String?, id: Long): Boolean {
        val queryList = ArrayList<BasicNameValuePair>()
        queryList.add(BasicNameValuePair("id", id.toString()))
        // A null callalinId is still added as a pair with a null value.
        queryList.add(BasicNameValuePair("callalinId", callalinId))
        httpPost("/api/open/new-coupon/accept.htm", queryList)
        return true
    }

    /**
     * callalinId is sent only while a user is logged in; otherwise the query carries just orderType
     * and carNo.
     */
    fun listByType(orderType: String, carNo: String): List<CouponEntity>? {
        // Login state is read at call time, so the same arguments can produce different queries
        // before and after login.
        val account = AccountManager.getInstance()
        val user = account.getCurrentUser()
        return if (user != null) {
            httpGetDataList("/api/open/new-coupon/list-by-type.htm?orderType=$orderType&callalinId=${user.getCallalinId()}&carNo=$carNo", CouponEntity::class.java)
        } else {
            httpGetDataList("/api/open/new-coupon/list-by-type.htm?orderType=$orderType&carNo=$carNo", CouponEntity::class.java)
        }
    }

    val bestCoupon: String?
        @Throws(ApiException::class, HttpException::class, InternalException::class)
        get() {
            // Every read of bestCoupon performs a new request. The result is whatever value the
            // response carried, possibly null.
            val json = httpGetData("/api/open/wz-deal/best-coupon.htm", BestCouponEntity::class.java)
            return json.value
        }

    /**
     * Returns -1 both when callalinId is null or empty and when the user has no usable coupon.
     */
    fun getValidCouponId(callalinId: String?): Long {
        // StringUtils.isEmpty covers both a null and an empty id.
        if (StringUtils.isEmpty(callalinId)) {
            LogUtils.d("CouponApi", "未登录")
            return -1L
        }
        // The status of 1 is the VALID code. From a result whose ids are [5, 9], the method
        // returns 9, the id of the last element.
        val list = httpGetDataList("/api/open/new-coupon/list.htm?status=1&callalinId=" + callalinId, CouponEntity::class.java)
        if (CollectionUtils.isNotEmpty(list)) {
            return list!!.get(list.size - 1).id
        } else {
            return -1L
        }
    }


}
