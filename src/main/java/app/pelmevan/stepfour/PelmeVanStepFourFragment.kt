/*
 * Shows price quotes for a list of cars in one step of a guided purchase, lets the user tick cars,
 * add more cars up to 25, and lock the lowest quote through an inquiry dialog. initData merges the
 * car ids stored in PelmeVanModel, then asks PriceInquiryPresenter for prices. The presenter
 * answers through onInquirySuccess, onInquiryFailed or onInquiryNetError, where isAddCar tells a
 * single added car apart from the initial load. The items list behind the MultiTypeAdapter and
 * selectedPrices are kept in step, while ticked ids live in PelmeVanModel.selectedCarIdInFour,
 * which both the confirm label and its click handler read.
 */
package app.pelmevan.stepfour

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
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
import cn.callalin.android.select.car.library.AscSelectCarParam
import cn.callalin.android.select.car.library.SelectCarHelper

import com.solvino.qichebaojia.lib.R
import com.solvino.qichebaojia.lib.app.base.BaseCarFragment
import com.solvino.qichebaojia.lib.app.pelmevan.PelmeVanActivity
import com.solvino.qichebaojia.lib.app.pelmevan.PelmeVanModel
import com.solvino.qichebaojia.lib.app.pelmevan.InquiryPriceDialog
import com.solvino.qichebaojia.lib.app.pelmevan.SelectCarItem
import com.solvino.qichebaojia.lib.app.pelmevan.TopEntranceItem
import com.solvino.qichebaojia.lib.app.calculator.CalculatorActivity
import com.solvino.qichebaojia.lib.app.calculator.model.CarInfoModel
import com.solvino.qichebaojia.lib.app.common.AreaContext
import com.solvino.qichebaojia.lib.app.configuration.ConfigurationActivity
import com.solvino.qichebaojia.lib.entrancepage.EntrancePage
import com.solvino.qichebaojia.lib.model.entity.CarPriceEntity
import com.solvino.qichebaojia.lib.model.entity.event.HomeGuideSyncEvent
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker
import com.solvino.qichebaojia.lib.utils.PriceFormatter
import com.solvino.qichebaojia.lib.utils.event.EventBus
import com.solvino.qichebaojia.lib.widget.ProgressHelper

import inquiry.PriceInquiryPresenter
import inquiry.view.PriceInquiryView

import io.reactivex.Observable

import kotlin.jvm.JvmField

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class PelmeVanStepFourFragment : BaseCarFragment(),
    StepFourTopEntranceAdapter.StepFourTopListener, PriceInquiryView {

    companion object {
        // 车型添加
        @JvmField
        var selectCarRequestCode = 5
    }

    private lateinit var rvData: RecyclerView
    private lateinit var tvConfirm: TextView // 锁定最低报价

    /**
     * Backing list of the adapter: a top entrance row, the price rows, and an add-car row while
     * fewer than 25 cars are listed; every change needs a matching notify call.
     */
    private val items = Items()
    private val adapter = MultiTypeAdapter(items)
    private val priceBinder = PelmeVanFourAdapter(this)
    private val topEntranceItem = TopEntranceItem()
    private val selectCarItem = SelectCarItem()
    private val pricePresenter = PriceInquiryPresenter()
    /**
     * Holds every price row currently listed, not only ticked ones, with newly added cars at the
     * front; it drives the 25-car limit, the duplicate check and the calculator.
     */
    private val selectedPrices = ArrayList<CarPriceEntity>()

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.mcbd__buy_car_guide_step_four_frag, container, false)
        rvData = root.findViewById(R.id.rv_buy_car_guide_step_four)
        tvConfirm = root.findViewById(R.id.tv_buy_car_guide_step_four_confirm)

        adapter.register(TopEntranceItem::class.java, StepFourTopEntranceAdapter(this))

        // Any tick change in a price row recomputes the button label from PelmeVanModel.
        priceBinder.selectionListener = (object : PelmeVanFourAdapter.OnSelectionChangedListener {
            override fun onSelectionChanged() {
                updateConfirmButton()
            }
        })

        priceBinder.priceListener = (object : PelmeVanFourAdapter.OnPriceActionListener {
            override fun onPriceAction(vo: CarPriceEntity) {
                // Single-row inquiry with no dismiss listener, so it never advances the guide;
                // with a null dealer the id becomes the text "null", since toString is called on a
                // nullable receiver.
                InquiryPriceDialog(listOf(vo),
                    listOf(vo.dealer?.id.toString()),
                    EntrancePage.Second.WBGCF,
                    null)
                    .show(childFragmentManager, "inquiry_price")
            }
        })
        adapter.register(CarPriceEntity::class.java, priceBinder)

        val selectCarAdapter = StepFourSelectCarAdapter()
        selectCarAdapter.setListener(object : StepFourSelectCarAdapter.StepFourSelectListener {
            override fun onAddCarClick() {
                UserBehaviorTracker.onEvent(this@PelmeVanStepFourFragment, "点击添加意向车型")
                // Same 25-car cap as in initData and onInquirySuccess.
                if (selectedPrices.size >= 25) {
                    ToastUtils.showToast("温馨提示：列表最多可显示25个车型")
                    return
                }
                // The picker is opened with every extra turned off and no automatic jump; its
                // result arrives in onActivityResult.
                val param = AscSelectCarParam.create()
                    .showBoughtCar(false)
                    .showProcessIntro(false)
                    .showFilter(false)
                    .showUnselectedCar(false)
                    .autoJumpNext(false)
                SelectCarHelper.selectCar(this@PelmeVanStepFourFragment, param, selectCarRequestCode)
            }
        })
        adapter.register(SelectCarItem::class.java, selectCarAdapter)

        rvData.layoutManager = LinearLayoutManager(root.context)
        rvData.adapter = adapter
        tvConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                UserBehaviorTracker.onEvent(this@PelmeVanStepFourFragment, "点击锁定最低报价")
                // Ticked ids come from PelmeVanModel, not from the rows themselves.
                val carIds = PelmeVanModel.get().selectedCarIdInFour
                if (CollectionUtils.isEmpty(carIds)) {
                    ToastUtils.showToast("请至少选中一个车型")
                    return
                }

                // Keeps listed prices whose model is ticked, in list order: with rows for models
                // 1, 2, 3 and ticked ids [3, 1], the result is the rows for 1 then 3.
                val selectedPrice = ArrayList<CarPriceEntity>()
                for (carPrice in selectedPrices) {
                    if (carIds.contains(carPrice.model.id)) {
                        selectedPrice.add(carPrice)
                    }
                }
                val dealers = ArrayList<String>()
                for (vo in selectedPrice) {
                    dealers.add(vo.dealer?.id.toString())
                }
                // The ticked ids are saved as input for the next step before the dialog opens, so
                // they persist however the dialog ends.
                PelmeVanModel.get().carIdInFive = carIds
                PelmeVanModel.get().save()

                InquiryPriceDialog(selectedPrice, dealers, EntrancePage.Second.WBGCF, object : DialogInterface.OnDismissListener {
                    // Any dismissal advances the guide, but only when the host is
                    // PelmeVanActivity. Under another host, dismissing does nothing here.
                    override fun onDismiss(dialog: DialogInterface?) {
                        val activity = this@PelmeVanStepFourFragment.activity
                        if (activity is PelmeVanActivity) {
                            pricePresenter.addIntentCars(carIds)
                            activity.next()
                            EventBus.post(activity, HomeGuideSyncEvent())
                        }

                    }
                }).show(childFragmentManager, "inquiry_price")

            }
        })
        // Sets the label before any data loads, because ticked ids may already be stored in the
        // model.
        updateConfirmButton()
        // Attached after all listeners are wired so presenter callbacks land on a ready view.
        pricePresenter.attachView(this)
        return root
    }

    override fun onPickupCarClick() {
        UserBehaviorTracker.onEvent(this, "点击顶部icon-提车作业")
        ActivityRouter.navigate("http://forum.nav.example/tag/detail?tagId=299")
    }

    override fun onPkClick() {
        UserBehaviorTracker.onEvent(this, "点击顶部icon-车型对比")
        val carIds = ArrayList<String>()
        // Added cars sit near the top, so reversing puts the initially loaded cars first: rows [C,
        // A, B] give ids [B, A, C].
        items.filter { it is CarPriceEntity }
            .mapTo(carIds) { (it as CarPriceEntity).model.id.toString() }
        carIds.reverse()
        ConfigurationActivity.start(context, carIds)
    }

    override fun onCalculatorClick() {
        UserBehaviorTracker.onEvent(this, "点击顶部icon-购车计算")
        // 计算器
        if (CollectionUtils.isNotEmpty(selectedPrices)) {
            val carModel = selectedPrices[0].model
            // Price falls back from local to national to the model price: local 0 and national
            // 150000 give 150000.
            var price = selectedPrices[0].localSolbeNix
            if (price <= 0) {
                price = selectedPrices[0].nationalSolbeNix
            }
            if (price <= 0) {
                price = carModel.price
            }
            val carInfoModel = CarInfoModel.Builder()
                .carId(carModel.id)
                .carName(carModel.name)
                .serialId(carModel.serialId)
                .serialName(carModel.serialName)
                .year(carModel.year)
                .price(price)
                .build()
            CalculatorActivity.start(context, carInfoModel, null, false, null)
        }
    }

    override fun onRedPackageClick() {
        UserBehaviorTracker.onEvent(this, "点击顶部icon-购车红包")
        // 打开红包
        AdViewBase.openUrl(CallalinConfig.getCurrentActivity(),
            "http://share.promo.example/activity/car-red-packet-300/")
    }

    override fun initData() {
        // Clears rows first so a reload shows no stale data while the request runs.
        items.clear()
        adapter.notifyDataSetChanged()
        showLoading()
        val pelmeVanModel = PelmeVanModel.get()
        // Ids from the earlier step come first, then this step's; either list may be null.
        val carIds = ArrayList<Long>()
        if (pelmeVanModel.selectedCarIdInThree != null) {
            carIds.addAll(pelmeVanModel.selectedCarIdInThree)
        }
        if (pelmeVanModel.carIdInFour != null) {
            carIds.addAll(pelmeVanModel.carIdInFour)
        }
        // fromIterable is synchronous, so blockingGet returns on this thread; distinct keeps first
        // occurrences before the cap: [5, 7] plus [7, 9] gives [5, 7, 9].
        val limitList: List<Long> = Observable
            .fromIterable(carIds)
            .distinct()
            .take(25)
            .toList()
            .blockingGet()
        // The third argument is false, marking the initial load, so the response takes the
        // full-list branch of onInquirySuccess.
        pricePresenter.requestInquiryPrice(limitList, AreaContext.getInstance().areaCode, false, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == selectCarRequestCode && SelectCarHelper.hasResult(data)) {
            val carResult = SelectCarHelper.parseResult(data)
            val carId = carResult.carId
            // Rows whose model is null are skipped in the duplicate check.
            for (carPrice in selectedPrices) {
                if (carPrice.model != null && carPrice.model.id == carId) {
                    ToastUtils.showToast("列表已有此车，不能重复添加")
                    return
                }
            }
            // The id is recorded and the sync event posted before prices are requested; the
            // failure callbacks do not undo this.
            PelmeVanModel.get().addCarIdToTotal(carId)
            EventBus.post(activity, HomeGuideSyncEvent())
            ProgressHelper.showProgress(context)
            // Passing true routes the response to the add-car branch.
            pricePresenter.requestInquiryPrice(
                listOf(carId),
                AreaContext.getInstance().areaCode,
                true,
                true)
        }

    }

    override fun reloadData() {
        showLoading()
        initData()
    }

    override fun isProgressEnabled(): Boolean = true

    /**
     * Add-car responses are inserted into the existing list; initial responses build the whole
     * list.
     */
    override fun onInquirySuccess(list: MutableList<CarPriceEntity>?, isAddCar: Boolean) {
        ProgressHelper.dismissProgress()
        if (isAddCar) {
            // 添加偏好车型
            if (list != null) {
                for (priceVo in list) {
                    // Newly added cars start out ticked.
                    priceBinder.selectCar(priceVo)
                }
                // Inserts at index 1, right after the top entrance row that the initial load
                // placed at index 0, so the range notification matches the insert.
                selectedPrices.addAll(0, list)
                items.addAll(1, list)
                adapter.notifyItemRangeInserted(1, list.size)
                if (selectedPrices.size >= 25) {
                    // The add-car row is looked up by identity because inserts keep shifting its
                    // position.
                    val position = items.indexOf(selectCarItem)
                    if (position >= 0) {
                        items.removeAt(position)
                        adapter.notifyItemRemoved(position)
                    }
                }
                rvData.smoothScrollToPosition(0)
            }
        } else {
            if (CollectionUtils.isEmpty(list)) {
                showEmptyView()
            } else {
                if (list != null) {
                    items.add(topEntranceItem)
                    items.addAll(list)
                    // Replaces rather than appends; items is not cleared here and relies on
                    // initData having cleared it.
                    selectedPrices.clear()
                    selectedPrices.addAll(list)
                }
                // Because initData caps the load at 25, a full list of 25 hides the add-car row.
                if (selectedPrices!!.size < 25) {
                    items.add(selectCarItem)
                }
                adapter.notifyDataSetChanged()
                showContentView()
            }
        }
    }

    private fun updateConfirmButton() {
        val carIdList = PelmeVanModel.get().selectedCarIdInFour
        // A nonzero count is shown in parentheses after the label.
        val count = PriceFormatter.sizeOf(carIdList)
        if (count == 0) {
            tvConfirm.text = "锁定最低报价"
        } else {
            tvConfirm.text = "锁定最低报价（$count）"
        }
    }

    /**
     * A failed add only shows a toast and keeps the current list; a failed initial load swaps in
     * the error view.
     */
    override fun onInquiryFailed(code: Int, msg: String?, isAddCar: Boolean) {
        ProgressHelper.dismissProgress()
        if (isAddCar) {
            ToastUtils.showToast("添加意向车型失败")
        } else {
            showErrorView()
        }
    }

    override fun onInquiryNetError(msg: String?, isAddCar: Boolean) {
        ProgressHelper.dismissProgress()
        if (isAddCar) {
            ToastUtils.showToast("添加意向车型失败")
        } else {
            showNetErrorView()
        }
    }

    override fun getStatName(): String? {
        return "五步购车法第四步页"
    }

}
