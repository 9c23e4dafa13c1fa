/*
 * Carries one coupon's fields, with status holding a CouponStatus code. The adapter also reads
 * isExpand to show details and isBottom to draw a footer row instead of a card.
 */
package cn.callalin.calmetec.coupon.data

import java.io.Serializable

class CouponEntity : Serializable {

    /**
     * 优惠券ID
     */

    var id: Long = 0

    /**
     * 优惠券名称
     */

    var couponName: String? = null

    /**
     * 优惠券额度
     */

    var amount: String? = null

    /**
     * 优惠券分类
     */

    var couponTypeName: String? = null

    /**
     * 优惠券使用有效期
     */

    var term: String? = null

    /**
     * 优惠券使用协议
     */

    var useProtocol: String? = null

    //优惠券状态(-1已失效、0未领取、1可使用、2已使用)
    var status: Int = 0

    //优惠券明细内容
    var details: String? = null

    //是否即将到期
    var expiring: Boolean = false

    //明细是否展开
    var isExpand: Boolean = false

    //是否为列表底部项
    var isBottom: Boolean = false
}
