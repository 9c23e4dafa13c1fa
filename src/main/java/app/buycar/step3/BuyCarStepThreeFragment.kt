/*
 * Runs one step of a car-buying guide: a list with a top entrance row, the recommended cars, and
 * an add-car row, plus a confirm button. The presenter reports back through the CarListView
 * callbacks. Those callbacks edit the shared `items` list behind the MultiTypeAdapter and keep
 * `selectedCars` in step with the car rows. Adding or replacing a car opens the car picker with a
 * request code and comes back through onActivityResult, which rejects duplicates before calling
 * the presenter. The picks themselves live in PelmeVanModel, which drives the confirm label and
 * the confirm check.
 */
package app.buycar.step3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.callalin.android.core.activity.ActivityRouter
import cn.callalin.android.core.ui.ToastUtils
import cn.callalin.android.core.utils.CollectionUtils
import cn.callalin.android.select.car.library.AscSelectCar
import cn.callalin.android.select.car.library.AscSelectCarParam

import com.solvino.qichebaojia.lib.R
import com.solvino.qichebaojia.lib.app.base.BaseCarFragment
import com.solvino.qichebaojia.lib.app.pelmevan.PelmeVanActivity
import com.solvino.qichebaojia.lib.app.pelmevan.PelmeVanModel
import com.solvino.qichebaojia.lib.app.pelmevan.SelectCarItem
import com.solvino.qichebaojia.lib.app.pelmevan.TopEntranceItem
import com.solvino.qichebaojia.lib.app.calculator.CalculatorActivity
import com.solvino.qichebaojia.lib.app.calculator.model.CarInfoModel
import com.solvino.qichebaojia.lib.app.configuration.ConfigurationActivity
import com.solvino.qichebaojia.lib.model.entity.RecommendCar
import com.solvino.qichebaojia.lib.model.entity.event.HomeGuideSyncEvent
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker
import com.solvino.qichebaojia.lib.utils.PriceFormatter
import com.solvino.qichebaojia.lib.utils.event.EventDispatcher
import com.solvino.qichebaojia.lib.widget.ProgressHelper

import kotlin.jvm.JvmField

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import buycarpresenter.CarListPresenter
import buycarview.CarListView

class BuyCarStepThreeFragment : BaseCarFragment(), TopEntranceBinder.TopEntranceListener, CarListView {

    /**
     * Row order is the top entrance at index 0, then the cars, then the add-car row last, which is
     * only present while fewer than 25 cars are listed; adds insert at index 1 because of this
     * layout.
     */
    private val items: Items = Items()
    /**
     * The adapter reads this same `items` instance, so every change to `items` needs a matching
     * notify call or the RecyclerView goes out of sync.
     */
    private var adapter: MultiTypeAdapter = MultiTypeAdapter(items)
    /**
     * These single instances are reused so that `items.indexOf(selectCarItem)` can find the
     * add-car row later and remove it.
     */
    private val topEntranceItem = TopEntranceItem()
    private val selectCarItem = SelectCarItem()
    private lateinit var carRecyclerView: RecyclerView
    private lateinit var tvConfirm: TextView
    /**
     * Kept as a field so the presenter callbacks can call selectCar and deselectCar on the binder
     * that draws the car rows.
     */
    private lateinit var recommendCarBinder: PelmeVanThreeAdapter

    private val presenter = CarListPresenter()

    /** 列表中的车型 */
    private val selectedCars = mutableListOf<RecommendCar>()
    /** 正在被替换的车型 */
    private var replacingCar: RecommendCar? = null

    /**
     * The views must be found before updateConfirmText runs, because it writes to `tvConfirm`. The
     * presenter is attached last, after every binder and listener is in place.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.mcbd__buy_car_guide_step_three_frag, container, false)
        carRecyclerView = root.findViewById(R.id.rv_buy_car_guide_step_three)
        tvConfirm = root.findViewById(R.id.tv_buy_car_guide_step_three_confirm)
        recommendCarBinder = PelmeVanThreeAdapter(activity, this)
        // A change in selection only relabels the confirm button with the new count.
        recommendCarBinder.selectionListener = (object : PelmeVanThreeAdapter.SelectionListener {
            override fun onSelectionChanged() {
                updateConfirmText()
            }
        })
        recommendCarBinder.changeCarListener = (object : PelmeVanThreeAdapter.ChangeCarListener {
            override fun onChangeCar(model: RecommendCar) {
                // The car is remembered before the picker opens. onCarReplaced uses it, and a
                // cancel or a replace failure clears it.
                replacingCar = model
                // Single-select picker limited to the series of the car being replaced, so the new
                // car comes from the same series.
                AscSelectCar.selectCarForResult(this@BuyCarStepThreeFragment,
                    AscSelectCarParam.builder()
                        .multiSelect(false)
                        .showAllBrand(false)
                        .showAllSerial(false)
                        .showAllModel(false)
                        .showStopSale(false)
                        .serialId(model.model.serialId),
                    Companion.replaceCarRequestCode)
            }
        })
        adapter.register(TopEntranceItem::class.java, TopEntranceBinder(this))
        adapter.register(RecommendCar::class.java, recommendCarBinder)
        adapter.register(SelectCarItem::class.java, SelectCarBinder().apply {
            setSelectCarClickListener(object : SelectCarBinder.SelectCarClickListener {
                override fun onAddCarClicked() {
                    UserBehaviorTracker.trackEvent(this@BuyCarStepThreeFragment, "点击添加意向车型")
                    // The cap of 25 matches onCarsLoaded, which drops the add-car row at 25. With
                    // 25 cars listed, this shows a toast and the picker does not open.
                    if (selectedCars.size >= 25) {
                        ToastUtils.showToast("温馨提示：列表最多可显示25个车型")
                        return
                    }
                    AscSelectCar.selectCarForResult(this@BuyCarStepThreeFragment,
                        AscSelectCarParam.builder()
                            .multiSelect(false)
                            .showAllBrand(false)
                            .showAllSerial(false)
                            .showAllModel(false)
                            .showStopSale(false),
                        addCarRequestCode)
                }
            })
        })
        carRecyclerView.layoutManager = LinearLayoutManager(root.context)
        carRecyclerView.adapter = adapter
        tvConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                UserBehaviorTracker.trackEvent(this@BuyCarStepThreeFragment, "点击确定意向车型")
                val model = PelmeVanModel.get()
                val selectedIdsInThree = model.getSelectedCarIdInThree()
                // The check reads the picks stored in PelmeVanModel, not `selectedCars`, because
                // listed cars can be unselected.
                if (CollectionUtils.isEmpty(selectedIdsInThree)) {
                    ToastUtils.showToast("请至少选中一辆车")
                } else {
                    activity?.let { activity ->
                        if (activity is PelmeVanActivity) {
                            // Selections are saved and the guide advances only when the host is
                            // PelmeVanActivity.
                            presenter.saveSelectedCars(selectedIdsInThree)
                            activity.next()
                        }
                    }
                }
                // The sync event is posted in every case, including when the toast is shown or the
                // host is not PelmeVanActivity.
                EventDispatcher.post(this@BuyCarStepThreeFragment.activity, HomeGuideSyncEvent())
            }
        })
        // Sets the first label from the model's current picks before any list has loaded.
        updateConfirmText()
        presenter.attachView(this)
        return root
    }

    /**
     * Clears the rows and notifies before loading, so old rows are gone while the load runs. It
     * passes the series id from step two and the car id from step three to the presenter.
     */
    override fun initData() {
        items.clear()
        adapter.notifyDataSetChanged()
        showLoading()
        presenter.loadCars(PelmeVanModel.get().getSeriesIdInTwo(),
            PelmeVanModel.get().getCarIdInThree(), true)
    }

    override fun onHelpIconClicked() {
        UserBehaviorTracker.trackEvent(this, "点击顶部icon-帮选车")
        ActivityRouter.navigate("http://community.example/tag/detail?tagId=244")
    }

    /**
     * Collects the id of every car row as a string, in display order. Non-car rows are filtered
     * out first, so only cars reach the mapping.
     */
    override fun onCompareClicked() {
        UserBehaviorTracker.trackEvent(this, "点击顶部icon-车型对比")
        val list = ArrayList<String?>()
        items.filter { it is RecommendCar }
            .mapTo(list) { if (it is RecommendCar) it.model.id.toString() else null }
        list.filterNotNull()
        ConfigurationActivity.launchCompare(context, list)
    }

    /**
     * Uses the first entry of `selectedCars`, which is the newest added car, since adds insert at
     * index 0. With no cars it only records the tap and returns.
     */
    override fun onCalculatorClicked() {
        UserBehaviorTracker.trackEvent(this, "点击顶部icon-购车计算")
        if (!CollectionUtils.isNotEmpty(selectedCars)) {
            return
        }
        val car = selectedCars[0].model
        CalculatorActivity.launch(
            context,
            CarInfoModel.Builder()
                .carId(car.id)
                .carName(car.name)
                .serialId(car.serialId)
                .serialName(car.serialName)
                .year(car.year)
                .price(car.price)
                .build(),
            null, false, null
        )
    }

    /**
     * Same first-car rule as the calculator; opens the configuration screen for that car's series
     * on the summary tab.
     */
    override fun onParamOverviewClicked() {
        UserBehaviorTracker.trackEvent(this, "点击顶部icon-参数概述")
        if (!CollectionUtils.isNotEmpty(selectedCars)) {
            return
        }
        val car = selectedCars[0].model
        val context: Context? = getContext()
        val serialId = car.serialId
        val summaryTab = ConfigurationActivity.TAB_SUMMARY
        ConfigurationActivity.launch(context, serialId, summaryTab, null)
    }

    /**
     * The request code picks the branch. An add only proceeds with RESULT_OK and a result extra,
     * and an add cancel changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 添加车型结果
        if (resultCode == Activity.RESULT_OK && requestCode == addCarRequestCode) {
            if (AscSelectCar.hasResultExtra(data)) {
                val result = AscSelectCar.parseResult(data)
                val selectedCarId = result.getCarId()
                // 前端维护列表去重
                for (item in selectedCars) {
                    val model = item.model
                    if (model != null && model.id == selectedCarId) {
                        ToastUtils.showToast("列表已有此车，不能重复添加")
                        return
                    }
                }
                // The progress shown here is dismissed by onCarsLoaded or by either add failure
                // callback.
                ProgressHelper.showProgress(context)
                presenter.addCar(listOf(selectedCarId), true)
            }
        }

        // 替换车型结果
        if (requestCode == Companion.replaceCarRequestCode) {
            if (resultCode == Activity.RESULT_OK && AscSelectCar.hasResultExtra(data)) {
                val result = AscSelectCar.parseResult(data)
                val newCarId = result.getCarId()
                // 前端维护列表去重
                for (item in selectedCars) {
                    val model = item.model
                    if (model != null && model.id == newCarId) {
                        ToastUtils.showToast("列表已有此车，不能重复添加")
                        return
                    }
                }
                // The reply arrives in onCarReplaced or in one of the replace failure callbacks,
                // and each of these clears `replacingCar`.
                presenter.replaceCar(listOf(newCarId))
            } else {
                // 用户取消替换，清除待替换状态
                replacingCar = null
            }
        }
    }

    override fun reloadData() {
        showLoading()
        initData()
    }

    override fun isLoadingEnabled(): Boolean {
        return true
    }

    override fun getStatName(): String? {
        return "五步购车法第三步页"
    }

    /**
     * Example: no picks gives the plain label, and three picks give "确定意向车型（3）".
     */
    private fun updateConfirmText() {
        val count = PriceFormatter.count(PelmeVanModel.get().getSelectedCarIdInThree())
        if (count == 0) {
            tvConfirm.text = "确定意向车型"
        } else {
            tvConfirm.text = "确定意向车型（${count}）"
        }
    }

    // ======================== CarListView 接口实现 ========================

    override fun onCarsLoaded(list: List<RecommendCar>?, isAddCar: Boolean) {
        ProgressHelper.dismissProgress()
        // Example of an add: [top, A, B, add] becomes [top, C, A, B, add] after adding C, and
        // `selectedCars` becomes [C, A, B]. New cars are also marked selected in the binder.
        if (isAddCar) {
            // 加车成功：插入到列表顶部
            if (list != null) {
                list.forEach { recommendCarBinder.selectCar(it) }
                selectedCars.addAll(0, list)
                items.addAll(1, list)
                adapter.notifyItemRangeInserted(1, list.size)
                // On reaching 25 the add-car row is removed. The index check covers the case where
                // the row is already gone.
                if (selectedCars.size >= 25) {
                    val selectCarIndex = items.indexOf(selectCarItem)
                    if (selectCarIndex >= 0) {
                        items.removeAt(selectCarIndex)
                        adapter.notifyItemRemoved(selectCarIndex)
                    }
                }
                carRecyclerView.smoothScrollToPosition(0)
            }
        } else {
            // 初始加载
            if (CollectionUtils.isEmpty(list)) {
                showEmpty()
                return
            }
            if (list != null) {
                items.add(topEntranceItem)
                items.addAll(list)
                selectedCars.clear()
                selectedCars.addAll(list)
            }
            // The add-car row is added only below the 25-car cap that onAddCarClicked also
            // enforces.
            if (selectedCars.size < 25) {
                items.add(selectCarItem)
            }
            adapter.notifyDataSetChanged()
            // The load left only the picks among the listed cars in the guide model.
            updateConfirmText()
            showContent()
        }
    }

    /**
     * The flag chooses between a toast, which keeps the list, and the full error state.
     */
    override fun onAddCarFailed(code: Int, message: String?, showToastMsg: Boolean) {
        ProgressHelper.dismissProgress()
        if (showToastMsg) {
            ToastUtils.showToast("添加意向车型失败")
        } else {
            showError()
        }
    }

    /**
     * Like onAddCarFailed, except that the non-toast case shows the network-error state.
     */
    override fun onAddCarFinished(message: String?, showToastMsg: Boolean) {
        ProgressHelper.dismissProgress()
        if (showToastMsg) {
            ToastUtils.showToast("添加意向车型失败")
        } else {
            showNetError()
        }
    }

    /**
     * Only the first returned car is used. It takes the old car's position in both `items` and
     * `selectedCars`, the old car is deselected in the binder, and the model's id is swapped.
     * `replacingCar` is cleared on every path.
     */
    override fun onCarReplaced(list: List<RecommendCar>?) {
        ProgressHelper.dismissProgress()
        val oldCar = replacingCar
        if ((list?.size ?: 0) > 0 && oldCar != null) {
            val newCar = list?.get(0)
            // 在列表中找到旧车型并替换
            val index = items.indexOf(oldCar)
            if (index >= 0 && newCar != null) {
                val selectedIndex = selectedCars.indexOf(oldCar)
                if (selectedIndex >= 0) {
                    selectedCars[selectedIndex] = newCar
                }
                recommendCarBinder.deselectCar(oldCar)
                items[index] = newCar
                adapter.notifyItemChanged(index)
                // 更新 PelmeVanModel 中的选择状态
                PelmeVanModel.get().replaceCarIdInThree(oldCar.model.id, newCar.model.id)
            }
        }
        replacingCar = null
    }

    /**
     * Failure leaves the list as it was and only drops the pending replacement.
     */
    override fun onReplaceCarFailed(code: Int, message: String?) {
        ProgressHelper.dismissProgress()
        ToastUtils.showToast("更换车型失败")
        replacingCar = null
    }

    override fun onReplaceCarError(message: String?) {
        ProgressHelper.dismissProgress()
        ToastUtils.showToast("更换车型失败")
        replacingCar = null
    }

    /**
     * These two codes tell the add and replace picker launches apart in onActivityResult. The
     * replace code can only be set from inside this class.
     */
    companion object {
        @JvmField var addCarRequestCode = 4
        var replaceCarRequestCode = 5
            private set
    }
}
