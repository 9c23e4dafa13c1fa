/*
 * Opens the coupon screen. The activity reads a fromProtocol flag from its intent, defaulting to
 * false, and hosts a CouponTabsFragment that shows valid, used and expired coupons as three
 * CouponListFragment pages. The start helper in the companion object puts the flag into the
 * launching intent.
 */
package cn.callalin.calmetec.coupon

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment

import cn.callalin.calmetec.activities.WeizhangActivity
import cn.callalin.calmetec.coupon.data.CouponStatus
import cn.callalin.calmetec.utils.ActivityStarter

class MyCouponActivity : WeizhangActivity() {

    override fun getTitleText(): String = "我的优惠券"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent
        val fromProtocol = intent?.getBooleanExtra(EXTRA_FROM_PROTOCOL, false)

        val bundle = Bundle().apply { putBoolean(EXTRA_FROM_PROTOCOL, fromProtocol ?: false) }
        // Fragment.instantiate creates the fragment from its class name, which requires
        // CouponTabsFragment to be a public nested class with a no-argument constructor.
        replaceFragment(Fragment.instantiate(this,
                CouponTabsFragment::class.java.name, bundle), null, false)
    }

    class CouponTabsFragment : CouponPagerFragment() {

        override fun getStatTitle(): String = "我的优惠券"

        override fun setupTabs() {
            val args = arguments
            // Pages are added in the order valid, used, expired, so these are the tab positions 0
            // to 2 that PageSelectListener reports; every page gets login set to true regardless
            // of needLogin.
            needLogin = args?.getBoolean(EXTRA_FROM_PROTOCOL) ?: false

            pagerAdapter?.addPage(CouponListFragment::class.java,
                    createArgs(CouponStatus.VALID.code, true),
                    CouponStatus.VALID.message)
            pagerAdapter?.addPage(CouponListFragment::class.java,
                    createArgs(CouponStatus.USED.code, true),
                    CouponStatus.USED.message)
            pagerAdapter?.addPage(CouponListFragment::class.java,
                    createArgs(CouponStatus.EXPIRED.code, true),
                    CouponStatus.EXPIRED.message)
        }
    }

    companion object {
        const val EXTRA_FROM_PROTOCOL = "fromProtocol"

        fun start(context: Context?, fromProtocol: Boolean) {
            ActivityStarter.start(context,
                    MyCouponActivity::class.java, EXTRA_FROM_PROTOCOL, fromProtocol)
        }
    }
}
