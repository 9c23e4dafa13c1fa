/*
 * Shows the new energy car screen: shortcut entries from remote config, a hot brand strip, tabs
 * for sort, price and more filters, a row of removable condition labels, and the result list with
 * a letter index bar. The user's choices live in param (price), sortType and selectedCondition.
 * loadData merges them into a fresh request for NewEnergyPresenter, stamps it with requestTime and
 * can rebuild the labels. The presenter answers through the NewEnergyView callbacks, which drop
 * replies whose stamp is not the latest. A city change from AreaContext reloads everything; the
 * observer added when the view is created is removed in onDestroyView.
 */
package com.solvino.qichebaojia.lib.app.newenergy

import android.app.Activity
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import callback.OnActivityResultListener
import cn.callalin.android.core.activity.ActivityRouter
import cn.callalin.android.core.utils.CollectionUtils
import cn.callalin.android.core.utils.DimenUtils
import cn.callalin.android.core.utils.MainThreadUtils
import cn.callalin.android.core.webview.core.page.AsteroidManager
import cn.callalin.android.core.widget.StateLayout
import com.solvino.qichebaojia.lib.R
import com.solvino.qichebaojia.lib.app.base.BaseCarFragment
import com.solvino.qichebaojia.lib.app.common.AreaContext
import com.solvino.qichebaojia.lib.app.conditionselectcar.ConditionItem
import com.solvino.qichebaojia.lib.app.conditionselectcar.ConditionSelectionCarConditions
import com.solvino.qichebaojia.lib.app.newenergy.widget.SelectNewEnergySortLayout
import com.solvino.qichebaojia.lib.model.entity.BrandEntity
import com.solvino.qichebaojia.lib.model.entity.ConditionSelectCarParam
import com.solvino.qichebaojia.lib.model.entity.NewEnergySeriesGroup
import com.solvino.qichebaojia.lib.model.entity.PriceRange
import com.solvino.qichebaojia.lib.model.network.response.NewEnergyRsp
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker
import com.solvino.qichebaojia.lib.utils.ImageLoader
import com.solvino.qichebaojia.lib.utils.PriceFormatter
import com.solvino.qichebaojia.lib.utils.MaicheRemoteConfig
import com.solvino.qichebaojia.lib.widget.ConditionFilterLayout
import com.solvino.qichebaojia.lib.widget.HorizontalElementView
import com.solvino.qichebaojia.lib.widget.McbdHorizontalScrollView
import com.solvino.qichebaojia.lib.widget.letterindex.LetterIndexBar
import kotlin.jvm.JvmStatic
import java.util.Observable
import java.util.Observer
import presenter.NewEnergyPresenter
import view.NewEnergyView

/**
 * 新能源车Fragment
 */
class NewEnergyFragment : BaseCarFragment(), Observer, NewEnergyView {

    companion object {
        @JvmStatic
        fun newInstance() = NewEnergyFragment()
    }

    init {
        title = "新能源"
    }

    private lateinit var appBar: AppBarLayout

    private lateinit var chargingIconView: ImageView
    private lateinit var chargingLayout: LinearLayout
    private lateinit var topDivider: View
    private lateinit var chargingTitleView: TextView

    private lateinit var subsidyLayout: LinearLayout
    private lateinit var subsidyIconView: ImageView
    private lateinit var subsidyTitleView: TextView
    private lateinit var entranceDivider: View

    private lateinit var topEntranceLayout: LinearLayout
    private lateinit var chargingStrategyView: View
    private lateinit var cardGuideView: View


    private lateinit var hotBrandContainer: View
    private lateinit var hotBrandView: HorizontalElementView<BrandEntity>

    private lateinit var filterTabLayout: ConditionFilterLayout
    private lateinit var labelLayout: View
    private lateinit var labelScrollView: McbdHorizontalScrollView
    private lateinit var labelContainer: ViewGroup
    private lateinit var labelScrollMask: View
    private lateinit var labelResetView: View

    private lateinit var loadingView: StateLayout
    private lateinit var recyclerView: RecyclerView


    private lateinit var filterMask: View
    private lateinit var sortLayout: SelectNewEnergySortLayout
    private lateinit var priceLayout: View
    private lateinit var selectAllPriceView: TextView
    private lateinit var priceView: HorizontalElementView<PriceRange>
    private lateinit var letterIndexBar: LetterIndexBar

    /**
     * Time stamp of the latest list request. Each NewEnergyView callback compares its own stamp to
     * this value and returns early if they differ, so a late reply to an older request never
     * replaces newer results.
     */
    private var requestTime = 0L
    /**
     * Last vertical offset reported by the app bar, where 0 means fully expanded. The list scroll
     * listener reads it so that it does not override the "#" selection while the list is at its
     * top.
     */
    private var scrollOffset = 0

    private lateinit var newEnergyPresenter: NewEnergyPresenter
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Holds only the price filter, as minPrice/maxPrice scaled by 10000; 0 in both means no price
     * filter. It is never sent directly: loadData merges it into a new object for each request.
     */
    private val param: ConditionSelectCarParam = ConditionSelectCarParam()
    /**
     * Sort choice passed to requestNewEnergyB. It is replaced by the position picked in
     * sortLayout, and the list reloads only when that position differs from the current value.
     */
    private var sortType = 1
    /**
     * Body level names with their keys. findConditionItem looks up each key in
     * selectedCondition.levelList here to build that key's label.
     */
    private val conditionList = ArrayList<ConditionItem>(16)
    /**
     * Filters returned by the more-conditions screen; null means none are set. The delete buttons
     * on its labels remove keys from its lists in place, so the next loadData sends the shorter
     * lists.
     */
    private var selectedCondition: ConditionSelectCarParam? = null

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.mcbd__new_energy_fragment, container, false) as ViewGroup
        // Registers for city changes; update() reloads on each one. The matching deleteObserver is
        // in onDestroyView, so every created view adds exactly one registration and removes it
        // again.
        AreaContext.getInstance().addObserver(this)

        appBar = view.findViewById(R.id.layout_new_energy_app_bar)
        chargingIconView = view.findViewById(R.id.iv_new_energy_charging)
        chargingTitleView = view.findViewById(R.id.tv_new_energy_charging)
        subsidyIconView = view.findViewById(R.id.iv_new_energy_subsidy)
        topDivider = view.findViewById(R.id.view_top_divider)
        entranceDivider = view.findViewById(R.id.view_entrance_divider)
        subsidyTitleView = view.findViewById(R.id.tv_new_energy_subsidy)
        topEntranceLayout = view.findViewById(R.id.ll_top_entrance)
        subsidyLayout = view.findViewById(R.id.ll_new_energy_subsidy)
        chargingLayout = view.findViewById(R.id.ll_new_energy_charging)
        chargingStrategyView = view.findViewById(R.id.tv_new_energy_charging_strategy)
        cardGuideView = view.findViewById(R.id.tv_new_energy_card_guide)

        hotBrandContainer = view.findViewById(R.id.layout_new_energy_hot_brand_container)
        hotBrandView = view.findViewById(R.id.hev_new_energy_hot_brand)
        filterTabLayout = view.findViewById(R.id.layout_new_energy_filter_tab)
        labelLayout = view.findViewById(R.id.layout_new_energy_label)
        labelScrollView = view.findViewById(R.id.scroll_new_energy_label)
        labelContainer = view.findViewById(R.id.layout_new_energy_label_container)
        labelScrollMask = view.findViewById(R.id.iv_new_energy_label_scroll_mask)
        labelResetView = view.findViewById(R.id.tv_new_energy_label_reset)

        loadingView = view.findViewById(R.id.layout_new_energy_loading)
        recyclerView = view.findViewById(R.id.rv_new_energy)
        filterMask = view.findViewById(R.id.layout_new_energy_filter_mask_container)
        sortLayout = view.findViewById(R.id.layout_new_energy_filter_sort)
        priceLayout = view.findViewById(R.id.layout_new_energy_filter_price_container)
        selectAllPriceView = view.findViewById(R.id.tv_select_all_price)
        priceView = view.findViewById(R.id.hev_new_energy_filter_price)
        letterIndexBar = view.findViewById(R.id.letter_index_bar)

        chargingStrategyView.setOnClickListener {
            UserBehaviorTracker.onEvent(this, "点击充电攻略")
        }
        cardGuideView.setOnClickListener {
            UserBehaviorTracker.onEvent(this, "点击办卡指南")
        }

        layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        // Elements come in untyped; an element that is not a BrandEntity is ignored, so a click
        // opens the brand page only for real brand items.
        hotBrandView.setOnItemClickListener(object : HorizontalElementView.ElementClickListener<Any> {
            override fun onItemClick(itemView: View?, elements: MutableList<Any>?, element: Any?, position: Int) {
                val brandEntity = element as? BrandEntity
                if (brandEntity != null) {
                    UserBehaviorTracker.onEvent(this@NewEnergyFragment, "点击品牌")
                    BrandNewEnergyActivity.start(activity, brandEntity.id, brandEntity.name)
                }
            }
        })
        hotBrandView.setAdapter(HotBrandItemRenderer)
        setFilterTabs()

        // "#" stands for the list head: it scrolls to the top and expands the app bar. Any other
        // letter is only handled when the brand adapter is showing. The app bar is collapsed
        // first, so the scrolled-to section is not pushed down by the header.
        letterIndexBar.setOnTouchingLetterChangedListener { letter ->
            recyclerView.stopScroll()
            if ("#".equals(letter, ignoreCase = true)) {
                layoutManager.scrollToPositionWithOffset(0, 0)
                appBar.setExpanded(true, false)
            } else {
                val adapter = recyclerView.adapter
                if (adapter is NewEnergyBrandAdapter) {
                    val position = adapter.getPositionForLetter(letter)
                    val pos = adapter.getPositionForSection(position)
                    // The -1 check is made on the getPositionForLetter result, not on pos. A
                    // letter with no match leaves the list where it is.
                    if (position != -1) {
                        appBar.setExpanded(false, false)
                        layoutManager.scrollToPositionWithOffset(pos, 0)
                    }
                }
            }
        }

        // The app bar offset is stored for the scroll listener. While the bar is not fully
        // collapsed and item 0 is first visible, "#" is highlighted. Example: totalScrollRange 300
        // and offset -120 gives 120 < 300, so "#" is selected if the brand list is at its first
        // item.
        appBar.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            scrollOffset = verticalOffset
            val offset = Math.abs(verticalOffset)
            if (offset < appBarLayout.totalScrollRange && recyclerView.adapter is NewEnergyBrandAdapter && layoutManager.findFirstVisibleItemPosition() == 0) {
                letterIndexBar.selectLetter("#")
            }
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val adapter = recyclerView?.adapter
                if (adapter is NewEnergyBrandAdapter) {
                    val position = layoutManager.findFirstVisibleItemPosition()
                    // Skips the update when item 0 is first visible and the app bar is fully
                    // expanded (scrollOffset 0). This keeps "#" selected at the very top instead
                    // of the first section's letter. Once the header has started collapsing, item
                    // 0 maps to its own section as usual.
                    if (position >= 0 && (position != 0 || scrollOffset != 0)) {
                        val section = adapter.getSectionForPosition(position)
                        if (section >= 0) {
                            val sectionName = adapter.getSectionTitle(section)
                            letterIndexBar.selectLetter(sectionName)
                        }
                    }
                }
            }
        })
        loadingView.setOnRefreshListener(object : StateLayout.OnRefreshListener {
            override fun onRefresh() {
                // Hot brands are requested again only when the strip has no children yet, which is
                // the case after a hot brand error. Labels are not rebuilt, because a retry does
                // not change the filters.
                loadData(hotBrandView.childCount == 0, false)
            }
        })
        newEnergyPresenter = NewEnergyPresenter()
        newEnergyPresenter.attachView(this)


        // Clears every filter at once: the price in param, the price highlight and
        // selectedCondition. refreshLabel is true so the label row is rebuilt as empty and hidden.
        // sortType is kept.
        labelResetView.setOnClickListener {
            param.minPrice = 0
            param.maxPrice = 0
            clearPriceSelection()
            selectedCondition = null
            loadData(false, true)
        }
        return view
    }

    /**
     * Fills the level table before the first load, because refreshConditionLabels may need it to
     * name level keys. Then shows the remote shortcut entries and does the first load with hot
     * brands and labels.
     */
    override fun initData() {
        conditionList.add(ConditionItem("微型车", "a00"))
        conditionList.add(ConditionItem("小型车", "a0"))
        conditionList.add(ConditionItem("紧凑型车", "a"))
        conditionList.add(ConditionItem("中型车", "b"))
        conditionList.add(ConditionItem("中大型车", "c"))
        conditionList.add(ConditionItem("大型车", "d"))
        conditionList.add(ConditionItem("全部SUV", "otherSUV"))
        conditionList.add(ConditionItem("小型SUV", "suva0"))
        conditionList.add(ConditionItem("紧凑型SUV", "suva"))
        conditionList.add(ConditionItem("中型SUV", "suvb"))
        conditionList.add(ConditionItem("中大型SUV", "suvc"))
        conditionList.add(ConditionItem("大型SUV", "suvd"))
        conditionList.add(ConditionItem("MPV", "mpv"))
        conditionList.add(ConditionItem("跑车", "s"))
        conditionList.add(ConditionItem("皮卡", "pk"))
        conditionList.add(ConditionItem("微面", "mb"))
        loadTopEntrances()
        loadData(true, true)
    }

    /**
     * Uses at most the first two remote entries: entry 0 fills the subsidy slot and entry 1 the
     * charging slot. Further entries are ignored. With no entries the whole shortcut row and its
     * divider are hidden. With one entry, only the charging slot and the divider between the two
     * slots are hidden.
     */
    private fun loadTopEntrances() {
        val entranceList = MaicheRemoteConfig.getInstance().getNewEnergyTopEntrance();
        if (CollectionUtils.isNotEmpty(entranceList)) {
            topEntranceLayout.visibility = View.VISIBLE
            entranceDivider.visibility = View.VISIBLE
            ImageLoader.display(subsidyIconView, entranceList.get(0).getIconUrl())
            subsidyTitleView.text = entranceList.get(0).getTitle()
            subsidyLayout.setOnClickListener {
                UserBehaviorTracker.onEvent(this, "顶部ICON-点击" + subsidyTitleView.text)
                // An entry of type 1 opens its value through AsteroidManager; any other type
                // passes the value to ActivityRouter.
                if (entranceList.get(0).getType() == 1) {
                    AsteroidManager.getInstance().openPage(context, entranceList.get(0).getValue())
                } else {
                    ActivityRouter.navigate(entranceList.get(0).getValue())
                }
            }
            if (CollectionUtils.size(entranceList) > 1) {
                chargingLayout.visibility = View.VISIBLE
                topDivider.visibility = View.VISIBLE
                ImageLoader.display(chargingIconView, entranceList.get(1).getIconUrl())
                chargingTitleView.text = entranceList.get(1).getTitle()
                chargingLayout.setOnClickListener {
                    UserBehaviorTracker.onEvent(this, "顶部ICON-点击" + chargingTitleView.text)
                    if (entranceList.get(1).getType() == 1) {
                        AsteroidManager.getInstance().openPage(context, entranceList.get(1).getValue())
                    } else {
                        ActivityRouter.navigate(entranceList.get(1).getValue())
                    }
                }
            } else {
                chargingLayout.visibility = View.GONE
                topDivider.visibility = View.GONE
            }
        } else {
            topEntranceLayout.visibility = View.GONE
            entranceDivider.visibility = View.GONE
        }

    }


    /**
     * withHotBrand also requests the hot brand strip. refreshLabel rebuilds the label row from the
     * current filters. Callers that have already removed a single label view pass false so the row
     * is not rebuilt. The list is scrolled to the top and set to loading before each request.
     */
    private fun loadData(withHotBrand: Boolean, refreshLabel: Boolean) {
        layoutManager.scrollToPositionWithOffset(0, 0)
        loadingView.showLoading()
        if (withHotBrand) {
            newEnergyPresenter.requestHotBrands()
        }
        // A new object per request, so the request does not share state with param or
        // selectedCondition. selectedCondition is merged after param, so its fields are applied
        // last.
        val condition = ConditionSelectCarParam()
        condition.merge(param)
        if (selectedCondition != null) {
            condition.merge(selectedCondition)
        }
        // Stamped just before sending. The same value goes to the presenter and is echoed back in
        // the callbacks, which compare it against this field.
        requestTime = System.currentTimeMillis()
        newEnergyPresenter.requestNewEnergyB(condition, sortType, AreaContext.getInstance().getCityId(), requestTime)

        if (refreshLabel) {
            refreshConditionLabels()
        }
    }

    /**
     * Tab positions: 0 is sort, 1 is price and 2 is more conditions. Position 2 never expands or
     * shows the mask. It opens another screen instead of an in-place panel.
     */
    private fun setFilterTabs() {
        filterTabLayout.addTab("按品牌排序");
        filterTabLayout.addTab("价格");
        filterTabLayout.addTab("更多条件", R.drawable.mcbd__gengduoxuanze_shaicuan)
        filterTabLayout.setOnTabClickListener(object : ConditionFilterLayout.OnTabClickListener {
            override fun onTabClick(tab: ConditionFilterLayout.Tab) {
                appBar.setExpanded(false)
                recyclerView.stopScroll()
                // Tapping an expanded tab closes it. Tapping another tab first runs hidePanels,
                // which collapses every tab and hides both panels, and then expands the tapped
                // tab. Only one panel is ever open.
                if (tab.isExpanded) {
                    tab.collapse()
                    hidePanels()
                } else {
                    hidePanels()
                    if (tab.position != 2) {
                        tab.expand()
                        filterMask.visibility = View.VISIBLE
                    }
                    when (tab.position) {
                        0 -> {
                            UserBehaviorTracker.onEvent(this@NewEnergyFragment, "点击排序筛选")
                            showWithAnimation(sortLayout)
                        }
                        1 -> {
                            UserBehaviorTracker.onEvent(this@NewEnergyFragment, "点击价格筛选")
                            showWithAnimation(priceLayout)
                        }
                        2 -> {
                            UserBehaviorTracker.onEvent(this@NewEnergyFragment, "点击更多条件")
                            // The current selectedCondition is passed as a string together with
                            // param. When the result is OK and carries "result_condition", the
                            // result replaces selectedCondition and the list reloads with rebuilt
                            // labels. A cancelled result leaves the filters unchanged.
                            NewEnergyMoreConditionActivity.start(
                                    activity,
                                    selectedCondition?.toString(),
                                    param,
                                    1,
                                    OnActivityResultListener
                                    { requestCode, resultCode, data ->
                                        if (resultCode == Activity.RESULT_OK && data != null) {
                                            val selectedCondition = data.getSerializableExtra("result_condition") as ConditionSelectCarParam?
                                            if (selectedCondition != null) {
                                            this@NewEnergyFragment.selectedCondition = selectedCondition
                                            loadData(false, true)
                                            }
                                        }
                                    })
                        }
                    }
                }
            }
        })

        // Tapping the dim mask outside a panel closes it, as does selecting a sort or a price.
        filterMask.setOnClickListener { hidePanels() }

        sortLayout.setOnSortSelectedListener(object : SelectNewEnergySortLayout.OnSortSelectedListener {
            override fun onSelected(position: Int, sortName: String) {
                filterTabLayout.setTabText(0, sortName)
                hidePanels()
                if (sortType != position) {
                    sortType = position
                    filterTabLayout.setTabText(0, sortName)
                    loadData(false, false)
                }
            }
        })

        // The "all" price option shares the path of the range items, so it takes part in the same
        // single selection.
        selectAllPriceView.setOnClickListener { applyPriceRange(it, PriceRange.ALL) }

        priceView.apply {
            setOnItemClickListener(object : HorizontalElementView.ElementClickListener<Any> {
                override fun onItemClick(itemView: View?, elements: MutableList<Any>?, element: Any?, position: Int) {
                    applyPriceRange(itemView!!, element as PriceRange)
                }
            })
            setAdapter(ConditionItemRenderer)
        }

        // "All" starts selected, which matches the initial param price of 0/0.
        selectAllPriceView.isSelected = true
        priceView.setData(ConditionSelectionCarConditions.PRICE_RANGES)
    }

    /**
     * The panel starts shifted up by its own measured height and animates down to 0, so it slides
     * in from under the tab bar. measureView provides that height when the panel has not been laid
     * out yet.
     */
    private fun showWithAnimation(view: View) {
        view.visibility = View.VISIBLE
        measureView(view)
        view.translationY = -view.measuredHeight.toFloat()
        view.animate().translationY(0f).start()
    }

    /**
     * Only measures when the view has no height yet (first display). Width is capped by the tab
     * bar width. Height is capped by the window height, or by 2048 when there is no activity
     * window. Once laid out, the existing measuredHeight is used.
     */
    private fun measureView(view: View) {
        if (view.height <= 0) {
            val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(filterTabLayout.width, View.MeasureSpec.AT_MOST)
            val defaultHeight = 2048
            val windowHeight = activity?.window?.decorView?.height ?: defaultHeight
            val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(windowHeight, View.MeasureSpec.AT_MOST)
            view.measure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Running slide-in animations are cancelled before hiding. Without this, an animation could
     * still be moving a panel that has just been set to GONE.
     */
    private fun hidePanels() {
        filterMask.visibility = View.GONE
        filterTabLayout.hideAllTabs()
        sortLayout.animate().cancel()
        priceLayout.animate().cancel()
        sortLayout.visibility = View.GONE
        priceLayout.visibility = View.GONE
    }

    /**
     * A tap on the already selected option only closes the panel, with no reload. Otherwise the
     * clicked view becomes the only selected one, and the range is stored scaled by 10000.
     * Example: min 10 and max 15 give minPrice 100000 and maxPrice 150000.
     */
    private fun applyPriceRange(view: View, priceRange: PriceRange) {
        if (view.isSelected) {
            hidePanels()
        } else {
            clearPriceSelection()
            view.isSelected = true
            hidePanels()
            param.minPrice = priceRange.min * 10000
            param.maxPrice = priceRange.max * 10000
            loadData(false, true)
        }
    }

    /**
     * Clears the "all" option and every range child, so the caller can then mark exactly one as
     * selected.
     */
    private fun clearPriceSelection() {
        selectAllPriceView.isSelected = false
        for (i in 0 until priceView.childCount) {
            priceView.getChildAt(i)?.apply { isSelected = false }
        }
    }

    /**
     * Rebuilds the whole label row from the filters. The order is price, fuel, level, body
     * structure, seats, other features. Each label's delete button removes its own view and key,
     * then reloads without rebuilding, so the other labels stay in place.
     */
    private fun refreshConditionLabels() {
        labelContainer.removeAllViews()
        if (param.minPrice > 0 || param.maxPrice > 0) {
            // Turns the scaled values back into a range for the label text. Example: 100000/150000
            // gives PriceRange(10, 15).
            val priceRange = PriceRange(param.minPrice / 10000, param.maxPrice / 10000)
            val labelView = createLabelView(priceRange.toString())
            val deleteBtn = labelView.findViewById<ImageView>(R.id.iv_new_energy_condition_label_delete)
            deleteBtn.setOnClickListener {
                clearPriceSelection()
                param.minPrice = 0
                param.maxPrice = 0
                labelContainer.removeView(labelView)
                labelLayout.visibility = if (labelContainer.childCount > 0) View.VISIBLE else View.GONE
                // Any pending mask check is dropped before a new one is posted, so several quick
                // changes lead to one check 100 ms after the last one.
                MainThreadUtils.removeCallbacks(scrollCheckRunnable)
                MainThreadUtils.postDelayed(scrollCheckRunnable, scrollCheckDelay)
                loadData(false, false)
            }
        }

        // Level keys are read from the same levelList object held by selectedCondition. Removing a
        // key in the delete handler changes the filter that the next loadData merges.
        if (selectedCondition != null) {
            //燃油类型
            addConditionLabels(ConditionSelectionCarConditions.CONDITION_NEW_ENERGY_FUEL, selectedCondition!!.fuelTypeList)
            var levelList = selectedCondition!!.levelList
            //级别
            if (CollectionUtils.isNotEmpty(levelList)) {
                for (level in levelList) {
                    val conditionItem = ConditionSelectionCarConditions.findConditionItem(conditionList, level)
                    val labelView = createLabelView(conditionItem)
                    val deleteBtn = labelView.findViewById<ImageView>(R.id.iv_new_energy_condition_label_delete)
                    deleteBtn.setOnClickListener(object:View.OnClickListener{
                        override fun onClick(v: View?) {
                        levelList.remove(level)
                        labelContainer.removeView(labelView)
                        labelLayout.visibility = if (labelContainer.childCount > 0) View.VISIBLE else View.GONE
                        MainThreadUtils.removeCallbacks(scrollCheckRunnable)
                        MainThreadUtils.postDelayed(scrollCheckRunnable, scrollCheckDelay)
                        loadData(false, false)
                    }
                    })

                }
            }
            //车身结构
            addConditionLabels(ConditionSelectionCarConditions.CONDITION_STRUCTURE, selectedCondition!!.structList)
            //座位数
            addConditionLabels(ConditionSelectionCarConditions.CONDITION_SEAT, selectedCondition!!.seatList)
            //其他特点
            addConditionLabels(ConditionSelectionCarConditions.CONDITION_SPEC, selectedCondition!!.propertiesList)
        }

        // The row is shown only when at least one label was added. The mask check is posted after
        // the new children are added, so it runs against the container's new width.
        labelLayout.visibility = if (labelContainer.childCount > 0) View.VISIBLE else View.GONE
        MainThreadUtils.removeCallbacks(scrollCheckRunnable)
        MainThreadUtils.postDelayed(scrollCheckRunnable, scrollCheckDelay)
    }

    /**
     * 添加条件标签视图
     */
    private fun addConditionLabels(list: List<ConditionItem>, keyList: MutableList<String>?) {
        // Does nothing for a null or empty key list. Each key gets its own label, named through
        // findConditionItem in the given table. The delete button removes that key from keyList
        // itself, which is the list held by selectedCondition.
        if (CollectionUtils.isNotEmpty(keyList)) {
            for (key in keyList!!) {
                val conditionItem = ConditionSelectionCarConditions.findConditionItem(list, key)
                val labelView = createLabelView(conditionItem)
                val deleteBtn = labelView.findViewById<ImageView>(R.id.iv_new_energy_condition_label_delete)
                deleteBtn.setOnClickListener {
                    keyList.remove(key)
                    labelContainer.removeView(labelView)
                    labelLayout.visibility = if (labelContainer.childCount > 0) View.VISIBLE else View.GONE
                    MainThreadUtils.removeCallbacks(scrollCheckRunnable)
                    MainThreadUtils.postDelayed(scrollCheckRunnable, scrollCheckDelay)
                    loadData(false, false)
                }
            }
        }
    }

    /**
     * 创建标签视图
     */
    private fun createLabelView(text: String?): View {
        // Inflated with attachToRoot false to get the container's layout params, then added by
        // hand. Labels therefore appear in the order this method is called.
        val labelView = LayoutInflater.from(context).inflate(R.layout.mcbd__new_energy_condition_label, labelContainer, false)
        labelContainer.addView(labelView)
        val textView = labelView.findViewById<TextView>(R.id.tv_new_energy_condition_label_text)
        textView.text = text
        return labelView
    }

    // Shows the scroll mask while the label row is wider than its visible area
    private val scrollCheckRunnable = Runnable {
        // The mask is shown while more than 12dp of the label row lies right of the visible area.
        // Example: container 800px, scroll view 600px, scrollX 0 and 12dp of 36px give 636 < 800,
        // so the mask is visible. A hidden label row always hides the mask.
        if (labelLayout.visibility == View.VISIBLE && labelScrollView.scrollX + labelScrollView.width + DimenUtils.dip2px(12f) < labelContainer.width) {
            labelScrollMask.visibility = View.VISIBLE
        } else {
            labelScrollMask.visibility = View.GONE
        }
    }
    private val scrollCheckDelay = 100L

    /**
     * A successful hot brand reply shows the strip. An error clears it and hides the container.
     * That leaves the strip empty, so the next pull-to-refresh asks for hot brands again.
     */
    override fun showHotBrands(brands: List<BrandEntity>?) {
        hotBrandView.setData(brands)
        hotBrandContainer.visibility = View.VISIBLE
    }

    override fun showHotBrandsError(errorCode: Int, errorMsg: String?) {
        hotBrandView.setData(null)
        hotBrandContainer.visibility = View.GONE
    }

    override fun onNewEnergyLoaded(data: NewEnergyRsp?, type: Int, requestTime: Long) {
        if (this.requestTime != requestTime) {
            return
        }
        // A null reply, or a list present but empty, shows the empty state and hides the letter
        // bar.
        if (data == null || data.itemList != null && data.itemList?.size == 0) {
            loadingView.showEmpty()
            letterIndexBar.setLetterIdxData(null)
            letterIndexBar.visibility = View.GONE
            return
        }

        loadingView.showContent()
        // Type 1 shows brand groups with the letter index. Any other type shows only the
        // serialList of the first group, and the adapter is left unchanged when there is no group.
        if (type == 1) {
            recyclerView.adapter = NewEnergyBrandAdapter(data.itemList)
            // The LinkedHashSet keeps "#" first and each first letter once, in list order.
            // Example: brands with letters A, A, B give ["#", "A", "B"].
            val letterList = LinkedHashSet<String>()
            letterList.add("#")
            for (brandEntity in data.itemList) {
                letterList.add(brandEntity.firstLetter)
            }
            letterIndexBar.setLetterIdxData(letterList.toList())
            letterIndexBar.visibility = View.VISIBLE
        } else {
            if (PriceFormatter.size(data.itemList) > 0) {
                var element: NewEnergySeriesGroup? = data.itemList.get(0)
                recyclerView.adapter = NewEnergySerialAdapter(element?.serialList)
            }
            letterIndexBar.setLetterIdxData(null)
            letterIndexBar.visibility = View.GONE
        }

    }

    /**
     * Error and no-data replies pass the same stale-stamp check. Both clear and hide the letter
     * bar, so no index is left over from an earlier brand list.
     */
    override fun onNewEnergyError(type: Int, requestTime: Long) {
        if (this.requestTime != requestTime) {
            return
        }

        loadingView.showError()
        letterIndexBar.setLetterIdxData(null)
        letterIndexBar.visibility = View.GONE
    }

    override fun onNewEnergyEmpty(type: Int, requestTime: Long) {
        if (this.requestTime != requestTime) {
            return
        }

        loadingView.showNoData()
        letterIndexBar.setLetterIdxData(null)
        letterIndexBar.visibility = View.GONE
    }

    /**
     * Only AreaContext notifications count. A city change reloads hot brands and the list and
     * rebuilds the labels, with the current filters kept.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (o is AreaContext) {
            loadData(true, true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AreaContext.getInstance().deleteObserver(this)
    }

    override fun getStatName(): String {
        return "首页-新能源"
    }

    override fun isStatEnabled(): Boolean {
        return true
    }

    /**
     * Binds the brand name and logo. For an element that is not a BrandEntity, the item view is
     * left as it was.
     */
    private object HotBrandItemRenderer : HorizontalElementView.ElementAdapter<Any> {
        override fun onBindItem(itemView: View?, element: Any?, position: Int) {
            val ivLogo = itemView!!.findViewById<ImageView>(R.id.iv_hot_brand_hev_item_image)
            val tvName = itemView.findViewById<TextView>(R.id.tv_hot_brand_hev_item_title)
            val brandEntity = element as? BrandEntity
            if (brandEntity != null) {
                tvName.text = brandEntity.name
                ImageLoader.displayLogo(ivLogo, brandEntity.logoUrl)
            }
        }

    }

    /**
     * Shows each element's toString as its name and stores the element in the view tag. A missing
     * name view only skips the text; the tag is still set.
     */
    private object ConditionItemRenderer : HorizontalElementView.ElementAdapter<Any> {
        override fun onBindItem(itemView: View?, element: Any?, position: Int) {
            val tv = itemView!!.findViewById<TextView>(R.id.tv_condition_select_car_item_name)
            val name = element.toString()
            if (tv != null) {
                tv.text = name
            }
            itemView.tag = element
        }

    }
}
