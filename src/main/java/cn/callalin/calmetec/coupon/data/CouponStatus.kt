/*
 * Pairs each coupon status code from -1 to 2 with a label. Callers compare CouponEntity.status
 * against code.
 */
package cn.callalin.calmetec.coupon.data

enum class CouponStatus constructor(val code: Int, val message: String) {

    /**
     * 已失效
     */

    EXPIRED(-1, "已失效"),

    /**
     * 未领取
     */

    UNCLAIMED(0, "未领取"),

    /**
     * 可使用
     */

    VALID(1, "可使用"),

    /**
     * 已使用
     */

    USED(2, "已使用")
}
