/*
 * Runs a five-step guide: a pager that can't be swiped, showing five step fragments, under a row
 * of five step tabs. PelmeVanModel supplies maxStep, the furthest step reached. Tabs up to maxStep
 * are enabled, and next() moves one page forward, enables that tab and stores the new step. start
 * can put goToPageIndex in the intent; parseArguments stores it for setupViews, which opens that
 * page or else maxStep. Each page change calls updateStepIndicators to restyle the tabs, and
 * onDestroy resets the step-two series id before saving the model.
 */
package com.solvino.qichebaojia.lib.app.pelmevan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.callalin.android.core.widget.CommonViewPager

import com.solvino.qichebaojia.lib.R
import com.solvino.qichebaojia.lib.app.base.BaseActivity
import com.solvino.qichebaojia.lib.app.base.BaseCarFragment
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker

import buycar.guide.GuideStepOneFragment
import app.dna.select.PelmeVanStepTwoFragment
import app.buycar.step3.BuyCarStepThreeFragment
import app.pelmevan.stepfour.PelmeVanStepFourFragment
import app.buycar.step5.BuyCarStepFiveFragment

import kotlin.jvm.JvmStatic

/**
 * @desc 购车引导页
 */
class PelmeVanActivity : BaseActivity(), View.OnClickListener {

    private lateinit var stepViews: Array<TextView>
    private lateinit var pagerGuide: CommonViewPager
    /**
     * Starts as fresh fragments in step order; the adapter replaces each entry with the instance
     * it actually attaches, so pages refers to the fragments on screen, including ones the
     * FragmentManager restored.
     */
    private val pageList = mutableListOf<BaseCarFragment>(GuideStepOneFragment(), PelmeVanStepTwoFragment(), BuyCarStepThreeFragment(),
            PelmeVanStepFourFragment(), BuyCarStepFiveFragment())
    val pages: List<BaseCarFragment> = pageList
    /**
     * -1 means no page was requested, and setupViews then opens maxStep.
     */
    private var pendingPageIndex = -1

    override fun isTitleBarEnabled(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.mcbd__buy_car_guide_activity
    }

    override fun parseArguments(bundle: Bundle?) {
        // The -1 default covers intents without the extra, which start omits for negative indices.
        pendingPageIndex = bundle!!.getInt("goToPageIndex", -1)
    }

    override fun setupViews(bundle: Bundle?) {
        stepViews = arrayOf(findViewById(R.id.tv_buy_car_guide_step_1),
                findViewById(R.id.tv_buy_car_guide_step_2),
                findViewById(R.id.tv_buy_car_guide_step_3),
                findViewById(R.id.tv_buy_car_guide_step_4),
                findViewById(R.id.tv_buy_car_guide_step_5))

        pagerGuide = findViewById(R.id.pager_buy_car_guide)

        for (view in stepViews) {
            view.setOnClickListener(this@PelmeVanActivity)
            view.isEnabled = false
        }
        val maxStep = PelmeVanModel.get().maxStep
        // The range is inclusive, so maxStep 2 enables tabs 0, 1 and 2; maxStep must lie in 0..4
        // to index stepViews.
        for (i in 0..maxStep) {
            stepViews[i].isEnabled = true
        }

        pagerGuide.setScrollable(false)
        pagerGuide.setAdapter(GuidePagerAdapter(supportFragmentManager))
        // A limit of 4 around any page of 5 keeps every step fragment attached while moving
        // between steps.
        pagerGuide.setOffscreenPageLimit(4)
        if (pendingPageIndex >= 0) {
            pagerGuide.setCurrentItem(pendingPageIndex, false)
        } else {
            pagerGuide.setCurrentItem(maxStep, false)
        }
        updateStepIndicators()
    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        PelmeVanModel.get().setSeriesIdInTwo(null)
        PelmeVanModel.get().save()
    }

    override fun getStatName(): String {
        return "五步购车法页"
    }

    fun next() {
        // Reads the current item before moving, so from page 1 this marks pages[2] entered, moves
        // to 2, enables tab 2 and stores 2 as maxStep.
        pages[pagerGuide.getCurrentItem() + 1].setEntered(true)
        pagerGuide.setCurrentItem(pagerGuide.getCurrentItem() + 1, false)
        stepViews[pagerGuide.getCurrentItem()].isEnabled = true
        // Stores the current index as maxStep, whatever value was stored before.
        PelmeVanModel.get().setMaxStep(pagerGuide.getCurrentItem())
        updateStepIndicators()
    }

    /**
     * 跳转到指定购车引导的指定页面
     */
    fun selectPage(pageIndex: Int) {
        pagerGuide.setCurrentItem(pageIndex, false)
        updateStepIndicators()
    }

    /**
     * Rebuilds every tab's text on each page change; the current tab is selected, and the step
     * number of a disabled tab is drawn in grey.
     */
    private fun updateStepIndicators() {
        val currentIndex = pagerGuide.getCurrentItem()
        var i = 0
        while (i < stepViews.size) {
            stepViews[i].setSelected(i == currentIndex)

            // 第几步 数字大点
            val stepText = SpannableString(stepViews[i].getText().toString())
            stepText.setSpan(StyleSpan(android.graphics.Typeface.BOLD), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            stepText.setSpan(AbsoluteSizeSpan(17, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (!stepViews[i].isEnabled()) {
                stepText.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.mcbd__black_40)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            stepViews[i].setText(stepText)

            ++i
        }
    }

    override fun onClick(v: View) {
        UserBehaviorTracker.logEvent(this, "点击步骤tab")
        // stepViews and pages share one order, so a tab's index is its page. Disabled views don't
        // fire click listeners, so only steps up to the furthest one reached can be opened.
        pagerGuide.setCurrentItem(stepViews.indexOf(v), false)
        updateStepIndicators()
    }

    inner class GuidePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment? {
            // getCount equals pages.size, so the modulo leaves positions 0 to 4 unchanged.
            return pages[position % pages.size]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position)
            // Writing the attached instance back lets next() call setEntered on the fragment
            // actually shown, not on an unused one.
            pageList[position] = fragment as BaseCarFragment
            return fragment
        }

        override fun getCount(): Int {
            return pages.size
        }
    }

    companion object {

        @JvmStatic
        fun start(context: Context?, pageIndex: Int) {
            if (context == null) {
                // A null context ends the call without starting anything.
                return
            }
            val intent = Intent(context, PelmeVanActivity::class.java)
            if (context !is Activity) {
                // A context that isn't an Activity needs FLAG_ACTIVITY_NEW_TASK to start an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // A negative index leaves the extra out, so parseArguments reads -1 and the guide
            // opens at maxStep.
            if (pageIndex >= 0) {
                intent.putExtra("goToPageIndex", pageIndex)
            }
            context.startActivity(intent)
        }
    }


}
