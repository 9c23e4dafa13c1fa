/*
 * Base for tabbed coupon screens: it builds a pager with a tab strip and lets subclasses add the
 * pages through setupTabs. onViewInflated creates the adapter, calls setupTabs, then attaches the
 * adapter to the pager and the tabs, and a listener reports each selected tab position.
 */
package cn.callalin.calmetec.coupon

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View

import cn.callalin.calmetec.R
import cn.callalin.calmetec.utils.CalmetecUtils
import cn.callalin.calmetec.views.SafeViewPager

import com.ogaclejapan.smarttablayout.SmartTabLayout

import base.BaseFragment

import adapter.WzPagerAdapter

abstract class CouponPagerFragment : BaseFragment() {
    private var viewPager: SafeViewPager? = null
    var pagerAdapter: WzPagerAdapter? = null
    /**
     * Set by subclasses and not read in this class.
     */
    var needLogin = false

    override fun getLayoutResId(): Int = R.layout.calmetec__fragment_my_coupon

    override fun onViewInflated(view: View?, bundle: Bundle?) {
        val tabs = view?.findViewById<SmartTabLayout>(R.id.calmetec__list_tab)

        viewPager = findViewById(R.id.calmetec__my_coupon_pager) as SafeViewPager?
        pagerAdapter = WzPagerAdapter(childFragmentManager, activity)
        // Runs after pagerAdapter exists and before it is attached, so subclasses add pages to a
        // non-null adapter and the pager and tab strip see all of them from the start.
        setupTabs()
        viewPager?.adapter = pagerAdapter
        viewPager?.currentItem = 0

        tabs?.setViewPager(viewPager)
        viewPager?.addOnPageChangeListener(PageSelectListener())
    }

    abstract fun setupTabs()

    abstract fun getStatTitle() : String

    override fun getStatName(): String = getStatTitle()

    /**
     * The keys match the "type" and "login" arguments that CouponListFragment reads.
     */
    fun createArgs(type: Int, login: Boolean): Bundle =
            Bundle().apply {
                putInt("type", type)
                putBoolean("login", login)
            }

    class PageSelectListener: ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            CalmetecUtils.MyCoupons.trackCouponTab(position)
        }

    }
}
