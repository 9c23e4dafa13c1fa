/*
 * Shows the three answers saved from the first guide step (gender, budget and era) and lets the
 * user either go back or continue. Views are bound in createContentView, initData fills them from
 * UserDnaInfoPrefs, and onVisibleToUser asks for a refresh each time the page is shown. The
 * reselect button hands control to the parent GuideStepOneFragment to return to page one. The next
 * button uploads the saved answers, advances PelmeVanActivity and broadcasts HomeGuideSyncEvent.
 */
package buycar.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.callalin.android.core.utils.NumberUtils

import com.solvino.qichebaojia.lib.R
import com.solvino.qichebaojia.lib.app.base.BaseCarFragment
import com.solvino.qichebaojia.lib.app.pelmevan.PelmeVanActivity
import com.solvino.qichebaojia.lib.app.dna.sharepref.UserDnaInfoPrefs
import com.solvino.qichebaojia.lib.model.entity.event.HomeGuideSyncEvent
import com.solvino.qichebaojia.lib.model.network.request.AddUserInfoRequester
import com.solvino.qichebaojia.lib.model.network.response.SimpleMcbdRequestCallback
import com.solvino.qichebaojia.lib.userbehavior.StatProvider
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker
import com.solvino.qichebaojia.lib.utils.event.EventUtils

/**
 * 引导第一步，筛选完成结果
 */
class GuideResultFragment : BaseCarFragment() {
    /**
     * These are bound in createContentView, and initData writes to them, so initData depends on
     * createContentView having run first.
     */
    private lateinit var tvReselect: TextView
    private lateinit var tvBudget: TextView
    private lateinit var ivGender: ImageView
    private lateinit var ivGenderCheck: ImageView
    private lateinit var tvGender: TextView
    private lateinit var tvEra: TextView
    private lateinit var tvNext: TextView

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.mcbd__buy_car_guide_step_one_result, container, false)
        ivGender = rootView.findViewById(R.id.iv_buy_car_guide_step_one_result_gender) as ImageView
        ivGenderCheck = rootView.findViewById(R.id.iv_buy_car_guide_step_one_result_gender_check) as ImageView
        tvGender = rootView.findViewById(R.id.tv_buy_car_guide_step_one_result_gender_label) as TextView
        tvBudget = rootView.findViewById(R.id.tv_buy_car_guide_step_one_result_budget) as TextView
        tvEra = rootView.findViewById(R.id.tv_buy_car_guide_step_one_result_era) as TextView
        tvReselect = rootView.findViewById(R.id.tv_buy_car_guide_step_one_result_reselect) as TextView
        tvNext = rootView.findViewById(R.id.tv_buy_car_guide_step_one_result_next) as TextView

        // The click only acts when this page is a child of GuideStepOneFragment; with any other
        // parent it does nothing.
        tvReselect.setOnClickListener {
            val fragment = parentFragment
            if (fragment is GuideStepOneFragment) {
                // The click is reported against the parent's stats, because stats for this page
                // are turned off.
                UserBehaviorTracker.trackEvent(fragment as StatProvider, "选择结果-点击返回重选")
                fragment.resetToFirstPage()
                refreshData(true)
            }
        }
        tvNext.setOnClickListener {
            val activity = getActivity()
            if (activity != null) {
                // The upload is started before navigating. Any exception while building it is
                // caught inside postUserInfo, so navigation still goes ahead.
                postUserInfo()
                if (activity is PelmeVanActivity) {
                    val f = parentFragment
                    if (f is StatProvider) {
                        UserBehaviorTracker.trackEvent(f as StatProvider,
                            "选择结果-点击查看推荐车型")
                    }
                    activity.next()
                }
                // Sent whenever an activity is attached, even outside PelmeVanActivity.
                EventUtils.sendEvent(getActivity(), HomeGuideSyncEvent())
            }
        }
        return rootView
    }

    override fun onVisibleToUser() {
        refreshData(true)
    }

    override fun initData() {
        val info = UserDnaInfoPrefs.from()
        // Only the string "1" selects the boy icons; any other value, including an empty one,
        // falls through to the girl icons.
        if ("1" == info.gender) {
            ivGender.setImageResource(R.drawable.mcbd__gonglue_boy)
            ivGenderCheck.setImageResource(R.drawable.mcbd__gonglue_boy_xuanzhong)
        } else {
            ivGender.setImageResource(R.drawable.mcbd__gonglue_girl)
            ivGenderCheck.setImageResource(R.drawable.mcbd__gonglue_girl_xuanzhong)
        }
        tvGender.text = info.genderText
        tvBudget.text = info.priceRangeText
        tvEra.text = info.eraText
    }

    private fun postUserInfo() {
        try {
            val dnaInfo = UserDnaInfoPrefs.from()
            // The price range is stored as "low-high", so "10-20" gives 10 and 20. A value without
            // "-" makes priceRange[1] throw, the catch below absorbs it, and no request is sent.
            val priceRange = dnaInfo.priceRange.split("-")
            AddUserInfoRequester(NumberUtils.toInt(dnaInfo.gender), NumberUtils.toInt(priceRange[0]), NumberUtils.toInt(priceRange[1]), dnaInfo.era).request(SimpleMcbdRequestCallback())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun getStatName(): String {
        return "选择结果页"
    }

    /**
     * Stats are disabled for this page; its click events are credited to the parent StatProvider
     * instead.
     */
    override fun isStatEnabled(): Boolean {
        return false
    }
}
