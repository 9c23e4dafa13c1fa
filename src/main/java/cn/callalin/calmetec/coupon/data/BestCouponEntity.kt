/*
 * Holds the single string value that the best-coupon request returns.
 */
package cn.callalin.calmetec.coupon.data

import java.io.Serializable

class BestCouponEntity : Serializable {

    var value: String? = null
}
