/*
 * Shows the fifth buying-guide step: a shortcut row followed by a price breakdown for each car
 * chosen earlier. initData reads those car ids and asks CalculatorPresenter to price them for the
 * current city, and the CalculatorView callbacks switch between empty, error and content views.
 * The priced list is kept in carItems, which the calculator shortcut, the friend-help post and the
 * add-to-garage button all read, so they do nothing until a result has arrived.
 */
package app.buycar.step5

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.callalin.android.core.activity.ActivityRouter
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.core.ui.ToastUtils
import cn.callalin.android.core.utils.AdViewBase
import cn.callalin.android.core.utils.CollectionUtils

import com.solvino.qichebaojia.lib.R
import com.solvino.qichebaojia.lib.app.base.BaseCarFragment
import com.solvino.qichebaojia.lib.app.pelmevan.PelmeVanModel
import com.solvino.qichebaojia.lib.app.pelmevan.TopEntranceItem
import com.solvino.qichebaojia.lib.app.calculator.CalculatorActivity
import com.solvino.qichebaojia.lib.app.calculator.model.CarInfoModel
import com.solvino.qichebaojia.lib.app.common.AreaContext
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker

import garage.GarageOperate

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import org.json.JSONObject

import app.calculator.presenter.CalculatorPresenter
import app.calculator.view.CalculatorView

/**
 * 购车步骤5
 */
class BuyCarStepFiveFragment : BaseCarFragment(), View.OnClickListener, StepFiveTopEntranceAdapter.StepFiveClickListener, CalculatorView {
    private lateinit var rvData: RecyclerView
    private lateinit var tvHelpChoose: TextView
    private lateinit var tvAddToCompare: TextView

    private val items = Items()
    private val adapter = MultiTypeAdapter(items)
    private val topEntranceItem = TopEntranceItem()
    /**
     * Copy of the last non-empty priced list; null until then, and read by every click handler.
     */
    private var carItems: List<CarPriceBreakdown>? = null
    private val presenter = CalculatorPresenter()

    override fun inflateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.mcbd__buy_car_guide_step_five_frag, container, false)

        rvData = view.findViewById(R.id.rv_buy_car_guide_step_five)
        tvHelpChoose = view.findViewById(R.id.tv_buy_car_guide_step_five_help_choose)
        tvAddToCompare = view.findViewById(R.id.tv_buy_car_guide_step_five_add_to_compare)

        // Each row type needs its delegate registered before the adapter binds rows; both
        // delegates are given this fragment.
        adapter.register(TopEntranceItem::class.java, StepFiveTopEntranceAdapter(this))
        adapter.register(CarPriceBreakdown::class.java, PelmeVanDelegate(this))

        rvData.layoutManager = LinearLayoutManager(rvData.context)
        rvData.adapter = adapter

        tvHelpChoose.setOnClickListener(this)
        tvAddToCompare.setOnClickListener(this)

        presenter.attachView(this)

        return view
    }

    override fun initData() {
        showLoadingView()

        val list = PelmeVanModel.get().carIdInFive

        // Prices the saved car ids for the city currently chosen in AreaContext; the
        // CalculatorView callbacks below handle the outcome.
        presenter.calculatePrices(list, AreaContext.getInstance().cityId)
    }

    override fun onRedPackageClick() {
        UserBehaviorTracker.track(this, "点击顶部icon-购车红包")
        AdViewBase.openUrl(CallalinConfig.getCurrentActivity(), "http://share.app.example/activity/red-packet/")
    }

    override fun onChangeClick() {
        UserBehaviorTracker.track(this, "点击顶部icon-置换买车")
        AdViewBase.openUrl(context,"http://share.app.example/activity/car-exchange/")

    }

    override fun onCalculatorClick() {
        UserBehaviorTracker.track(this, "点击顶部icon-购车计算")
        if (carItems == null || carItems!!.isEmpty()) {
            return
        }
        // Only the first priced car is passed to the calculator.
        val model = carItems!![0].carPrice.model
        // Price falls back from local to national to the model's own price whenever the current
        // one is zero or less; e.g. local 0 and national 150000 gives 150000.
        var price = carItems!![0].carPrice.localSolbeNix
        if (price <= 0) {
            price = carItems!![0].carPrice.nationalSolbeNix
        }
        if (price <= 0) {
            price = carItems!![0].carPrice.model.price
        }

        val carInfo = CarInfoModel.Builder().setId(model.id).setName(model.name).setSerialId(model.serialId).setSerialName(model.serialName).setYear(model.year).setPrice(price).build()
        CalculatorActivity.start(context, carInfo, null, false, null)
    }

    override fun onPickupCarClick() {
        UserBehaviorTracker.track(this, "点击顶部icon-提车作业")
        ActivityRouter.open("http://community.nav.app.example/tag/detail?tagId=299")
    }

    override fun onClick(v: View?) {
        if (v === tvHelpChoose) {
            UserBehaviorTracker.track(this, "点击朋友帮选车")
            if (carItems == null) {
                return
            }
            // Builds a publish link whose carList value is a JSON array of distinct serials; an
            // empty carItems list still opens it with an empty array.
            val publishUrlBuilder = StringBuilder("http://community.nav.app.example/topic/publish")
            publishUrlBuilder.append("?topicType=103&carList=[")
            var countAdd = 0
            val carIdSet = HashSet<Long?>()
            for (i in carItems!!.indices) {
                val carItem = carItems!![i]
                // Skips cars whose serial was already added, so cars of serials A, A, B yield two
                // entries; a missing serial id is stored as null and deduplicated the same way.
                if (carItem.carPrice?.model?.serialId in carIdSet) continue
                carIdSet.add(carItem.carPrice?.model?.serialId)
                // The comma goes before every entry but the first, keyed on countAdd rather than
                // the index because skipped duplicates don't count.
                if (countAdd != 0) {
                    publishUrlBuilder.append(",")
                }
                val serialJson = JSONObject()
                serialJson.put("carId", carItem.carPrice?.model?.serialId)
                serialJson.put("carLogo", carItem.carPrice?.model?.serialLogoUrl)
                serialJson.put("carName", carItem.carPrice?.model?.serialName)

                publishUrlBuilder.append(serialJson.toString())

                // 最多带4个不同车系
                if (++countAdd >= 4)
                    break
            }
            publishUrlBuilder.append("]")
            ActivityRouter.open(publishUrlBuilder.toString())
        } else if (v === tvAddToCompare) {
            UserBehaviorTracker.track(this, "点击加入车库")
            CallalinConfig.execute {
                // Reads carItems once so the loop works on one list even if the field is replaced
                // while this block runs.
                val list = carItems
                if (list == null) return@execute
                val dubiOperate = GarageOperate.getInstance()
                for (i in list.indices) {
                    // Cars already in the garage, matched by the model id cut to Int, are skipped
                    // and don't count against the limit.
                    val has = dubiOperate.contains(list[i].carPrice.model.id.toInt())
                    if (!has) {
                        // The limit of 20 is checked before each new add, so cars added earlier in
                        // this loop stay; e.g. with 19 stored and two new cars, the first is added
                        // and the second shows the full message.
                        if (dubiOperate.count >= 20) {
                            ToastUtils.show("车库已满，请清理车库后重试")
                            return@execute
                        }
                        dubiOperate.add(list[i].carPrice.model)
                    }
                }
                ToastUtils.show("加入车库成功")
            }
        }
    }

    override fun onRetry() {
        showLoadingView()
        initData()
    }

    override fun isLoadEnabled(): Boolean {
        return true
    }

    override fun showCalculatedItems(carItems: List<CarPriceBreakdown>?) {
        // Null and empty results both show the empty view and leave the previous rows and carItems
        // unchanged.
        if (CollectionUtils.isEmpty(carItems)) {
            showEmptyView()
        } else {
            showContentView()
            if (carItems != null) {
                this.items.clear()
                // The shortcut row always comes first, followed by one row per priced car.
                this.items.add(topEntranceItem)
                this.items.addAll(carItems)
                // toList stores a copy, so later changes to the list passed in don't reach the
                // click handlers.
                this.carItems = carItems.toList()
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun showLoadFailed(code: Int, message: String?) {
        showErrorView()
    }

    override fun showNetError(message: String?) {
        showNetErrorView()
    }

    override fun getStatName(): String? {
        return "五步购车法第五步页"
    }
}
