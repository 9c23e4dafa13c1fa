/*
 * Hosts the first guide step as a four-page pager: gender, budget and era pickers followed by the
 * result page. On creation it opens the first page whose answer is missing in UserDnaInfoPrefs and
 * caps forward scrolling at that page. goToNextPage raises the cap as the user advances. Three
 * indicator dots track the picker pages and are hidden on the result page.
 */
package buycar.guide

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.callalin.android.core.utils.StringUtils

import com.solvino.qichebaojia.lib.R
import com.solvino.qichebaojia.lib.app.base.BaseCarFragment
import com.solvino.qichebaojia.lib.app.dna.sharepref.UserDnaInfoPrefs
import com.solvino.qichebaojia.lib.app.dna.widget.DnaViewPager

/**
 * 五步购车法第一步主容器页
 */
class GuideStepOneFragment : BaseCarFragment() {
    private lateinit var pager: DnaViewPager
    private lateinit var layoutIndicator: View
    private lateinit var vIndicator1: View
    private lateinit var vIndicator2: View
    private lateinit var vIndicator3: View

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.mcbd__buy_car_guide_step_one_frag, container, false)
        pager = rootView.findViewById(R.id.pager_buy_car_guide_step_one) as DnaViewPager
        layoutIndicator = rootView.findViewById(R.id.layout_buy_car_guide_step_one_indicator)
        vIndicator1 = rootView.findViewById(R.id.v_buy_car_guide_step_one_indicator_1)
        vIndicator2 = rootView.findViewById(R.id.v_buy_car_guide_step_one_indicator_2)
        vIndicator3 = rootView.findViewById(R.id.v_buy_car_guide_step_one_indicator_3)

        pager.adapter = GuidePagerAdapter(childFragmentManager)
        // With four pages, a limit of 3 keeps every page alive whichever one is current.
        pager.offscreenPageLimit = 3
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // With a count of 4, position 3 (the result page) hides the dots; INVISIBLE keeps
                // the space they take up.
                layoutIndicator.visibility = if (position == (pager.adapter?.count ?: 0) - 1) View.INVISIBLE else View.VISIBLE
                updateIndicators()
            }
        })

        // 判断已选到第几步
        if (StringUtils.isEmpty(UserDnaInfoPrefs.from().gender)) {
            pager.setCurrentItem(0, false)
            pager.setMaxScrollToPosition(0)
        } else if (StringUtils.isEmpty(UserDnaInfoPrefs.from().priceRange)) {
            pager.setCurrentItem(1, false)
            pager.setMaxScrollToPosition(1)
        } else if (StringUtils.isEmpty(UserDnaInfoPrefs.from().era)) {
            pager.setCurrentItem(2, false)
            pager.setMaxScrollToPosition(2)
        } else {
            pager.setCurrentItem(3, false)
            // When all answers exist, -1 marks no cap, and goToNextPage leaves a negative cap
            // untouched.
            pager.setMaxScrollToPosition(-1)
        }
        // Sets the dots for the starting page directly rather than waiting for a page-change
        // callback.
        updateIndicators()
        return rootView
    }

    override fun initData() {

    }

    /**
     * 切到下一页
     */
    fun goToNextPage() {
        // Example: at page 1 with cap 1, this moves to page 2 and raises the cap to 2. This method
        // only ever raises the cap.
        pager.setCurrentItem(pager.currentItem + 1)
        if (pager.maxScrollToPosition >= 0 && pager.maxScrollToPosition < pager.currentItem) {
            pager.maxScrollToPosition = pager.currentItem
        }
    }

    fun resetToFirstPage() {
        // Scrolls back to page 0 with the default animation; the scroll cap and the saved answers
        // are left unchanged.
        pager.setCurrentItem(0)
    }

    private fun updateIndicators() {
        vIndicator1.isSelected = pager.currentItem == 0
        vIndicator2.isSelected = pager.currentItem == 1
        vIndicator3.isSelected = pager.currentItem == 2
    }

    class GuidePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment? {
            return when (position) {
                0 -> GenderFragment()
                1 -> BudgetFragment()
                2 -> EraFragment()
                else -> GuideResultFragment()
            }
        }

        override fun getCount(): Int {
            return 4
        }
    }

    override fun getStatName(): String? {
        return "五步购车法第一步页"
    }

}
