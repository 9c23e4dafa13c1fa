/*
 * Runs one step of a guided car-buying flow: it loads recommended car series, lets the user select
 * some, asks for confirmation, then saves the chosen ids. initData fills the header from saved
 * user info, resets the selection and asks DnaResultPresenter for series. The presenter answers
 * through the DnaResultView callbacks below. The ViewSwitcher's child 0 holds the selectable list
 * and child 1 the confirmation list; tvConfirm, tvReselect and tvNext move between them. Cars
 * added through the picker come back via onActivityResult and are prepended already selected.
 * seriesList mirrors the rows shown and is used for duplicate checks and the 25-item cap.
 */
package app.dna.select

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.ViewSwitcher

import cn.callalin.android.core.utils.CollectionUtils
import cn.callalin.android.core.utils.MainThreadUtils
import cn.callalin.android.core.ui.ToastUtils
import cn.callalin.android.core.widget.StateLayout
import cn.callalin.android.select.car.library.AscSelectCarParam
import cn.callalin.android.select.car.library.SelectCarHelper

import com.solvino.qichebaojia.lib.R
import com.solvino.qichebaojia.lib.app.base.BaseCarFragment
import com.solvino.qichebaojia.lib.app.pelmevan.PelmeVanActivity
import com.solvino.qichebaojia.lib.app.pelmevan.PelmeVanModel
import com.solvino.qichebaojia.lib.app.common.serial.SerialDetailActivity
import com.solvino.qichebaojia.lib.app.dna.model.DnaResultItem
import com.solvino.qichebaojia.lib.app.dna.sharepref.UserDnaInfoPrefs
import com.solvino.qichebaojia.lib.model.entity.event.HomeGuideSyncEvent
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker
import com.solvino.qichebaojia.lib.utils.event.EventBus
import com.solvino.qichebaojia.lib.utils.PreferenceHelper

import kotlin.jvm.JvmField

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import presenter.DnaResultPresenter
import view.DnaResultView

/**
 * @desc 第二步 意向车型
 */
class PelmeVanStepTwoFragment : BaseCarFragment(), View.OnClickListener, SerialSelectAdapter.SelectionListener, DnaResultView {

    // UI ====================================================
    private lateinit var switcher: ViewSwitcher
    private lateinit var tvGender: TextView
    private lateinit var tvBudget: TextView
    private lateinit var tvEra: TextView
    private lateinit var tvModify: TextView
    private lateinit var loadViewData: StateLayout

    private lateinit var rvData: RecyclerView
    private lateinit var dataAdapter: MultiTypeAdapter

    private lateinit var tvResultCount: TextView
    private lateinit var lvResult: ListView
    private lateinit var resultAdapter: RecommendCarBinder
    private lateinit var ivTip: ImageView
    private lateinit var tvNext: TextView

    private lateinit var tvConfirm: TextView
    private lateinit var tvAddCar: TextView

    private lateinit var tvReselect: TextView

    /**
     * Serves two roles: it is the row binder registered for DnaResultItem in dataAdapter, and it
     * holds the current selection that tvConfirm and tvNext read.
     */
    private val serialPresenter = SerialSelectAdapter(this)
    private var dnaPresenter = DnaResultPresenter()

    /**
     * Holds the rows currently shown in rvData. onSeriesLoaded replaces it and onSeriesPrepended
     * inserts at its front.
     */
    private val seriesList = ArrayList<DnaResultItem>()

    /**
     * Kept as one instance so that removeCallbacks cancels exactly the hide that showTipOnce
     * posted.
     */
    private val hideTipRunnable = Runnable { hideTip() }

    override fun getStatName(): String? {
        return "五步购车法第二步页"
    }

    override fun inflateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.mcbd__buy_car_guide_step_two_frag, container, false)

        switcher = rootView.findViewById(R.id.switcher_buy_car_guiode_step_two)
        tvGender = rootView.findViewById(R.id.tv_buy_car_guide_step_two_gender)
        tvBudget = rootView.findViewById(R.id.tv_buy_car_guide_step_two_budget)
        tvEra = rootView.findViewById(R.id.tv_buy_car_guide_step_two_era)
        tvModify = rootView.findViewById(R.id.tv_buy_car_guide_step_two_modify)
        tvAddCar = rootView.findViewById(R.id.tv_buy_Car_guide_step_two_add_car)
        loadViewData = rootView.findViewById(R.id.load_buy_car_guide_step_two)
        rvData = rootView.findViewById(R.id.rv_buy_car_guide_step_two_data)
        tvConfirm = rootView.findViewById(R.id.tv_buy_car_guide_step_two_confirm)

        tvResultCount = rootView.findViewById(R.id.tv_buy_car_guide_step_two_result_count)
        tvReselect = rootView.findViewById(R.id.tv_buy_car_guide_step_two_result_reselect)
        tvNext = rootView.findViewById(R.id.tv_buy_car_guide_step_two_result_next)
        lvResult = rootView.findViewById(R.id.lv_buy_car_guide_step_two_result)
        ivTip = rootView.findViewById(R.id.iv_buy_car_guide_step_two_tip)
        // init
        loadViewData.setOnRefreshListener(object : StateLayout.OnRefreshListener {

            // Retry after an error state. initData also clears the selection and returns the
            // switcher to the list page.
            override fun onRefresh() {
                loadViewData.showLoading()
                initData()
            }
        })
        rvData.layoutManager = LinearLayoutManager(rvData.context)

        dataAdapter = MultiTypeAdapter()

        // Only DnaResultItem rows have a binder, so every item placed in dataAdapter must be of
        // that type.
        dataAdapter.register(DnaResultItem::class.java, serialPresenter)
        rvData.adapter = dataAdapter

        // Starts with no data. It is filled by setData when the user confirms.
        resultAdapter = RecommendCarBinder(rootView.context, null)
        lvResult.adapter = resultAdapter
        lvResult.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                UserBehaviorTracker.onEventWithLabel(this@PelmeVanStepTwoFragment, "点击车系", "结果确认")

                val context = lvResult.context
                // The cast holds because this adapter only ever receives the list from
                // getSelectedItemList.
                SerialDetailActivity.launch(context, (resultAdapter.getItem(position) as DnaResultItem).serial, -1)
            }
        }

        // Any scroll state change hides the tip early and cancels its pending timer.
        rvData.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                hideTip()
            }
        })

        // Must run before the first initData, because presenter callbacks are delivered to this
        // view.
        dnaPresenter.attachView(this)
        serialPresenter.listener = this
        tvAddCar.setOnClickListener(this)
        tvConfirm.setOnClickListener(this)
        tvResultCount.setOnClickListener(this)
        tvReselect.setOnClickListener(this)
        tvNext.setOnClickListener(this)
        tvModify.setOnClickListener(this)

        return rootView
    }

    override fun initData() {
        val userDnaInfo = UserDnaInfoPrefs.from()
        // Only "1" gives the male label. Any other value, null included, gives the female label.
        tvGender.text = if ("1" == userDnaInfo.gender) "男车主" else "女车主"
        tvBudget.text = userDnaInfo.priceRangeText
        tvEra.text = userDnaInfo.eraText
        // Clearing the selection and resetting the button text together keeps the label's count in
        // step with the selection.
        serialPresenter.clearSelection()
        tvConfirm.text = "确定意向车型"
        switcher.displayedChild = 0
        loadViewData.showLoading()
        dnaPresenter.loadSeries()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for this fragment's own request code is handled. Cancelled
        // picks are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == requestCodeSelectCar) {
            if (SelectCarHelper.hasResult(data)) {
                val carEntity = SelectCarHelper.parseResult(data)
                val serialId = carEntity.serialId

                // Duplicates are matched by serial id against seriesList. For example, if id 42 is
                // already listed and the user picks 42 again, a toast is shown and the presenter
                // is not called.
                for (item in seriesList) {
                    if (item.serial.id == serialId) {
                        ToastUtils.showToast("列表已有此车，不能重复添加")
                        return
                    }
                }
                // The outcome arrives through onSeriesPrepended on success, or through
                // onAddCarFailed or onAddCarError.
                dnaPresenter.addSerials(listOf(serialId))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending hide so it cannot run after the fragment is destroyed.
        MainThreadUtils.removeCallbacks(hideTipRunnable)
    }

    override fun onClick(v: View?) {
        if (v === tvModify) {
            if (activity == null) return
            UserBehaviorTracker.onEvent(this, "点击顶部标签栏-修改")
            if (activity is PelmeVanActivity) {
                (activity as PelmeVanActivity).selectPage(0)
            }
        } else if (v === tvAddCar) {
            UserBehaviorTracker.onEvent(this, "点击添加意向车型")
            // The result is delivered to onActivityResult under requestCodeSelectCar.
            SelectCarHelper.selectCar(this, AscSelectCarParam.create().enableModelSelection(false).enableAllBrands(false).enableAllSerials(false).enableRecent(false), requestCodeSelectCar)
        } else if (v === tvConfirm) {
            UserBehaviorTracker.onEvent(this, "点击确定意向车型")
            val selectedSerials = serialPresenter.getSelectedItemList()
            // With nothing selected, the user stays on the list page.
            if (CollectionUtils.isEmpty(selectedSerials)) {
                ToastUtils.showToast("请至少选中一辆车")
                return
            }
            switcher.displayedChild = 1
            // The count in the message is the selection size. For example, three selected cars put
            // 3 in the sentence.
            tvResultCount.text = "确定将以下" + CollectionUtils.size(selectedSerials) + "款车添加为意向车型吗？"

            resultAdapter.setData(selectedSerials)
        } else if (v === tvReselect) {
            UserBehaviorTracker.onEvent(this, "结果确认-点击返回重选")
            switcher.displayedChild = 0
        } else if (v === tvNext) {
            UserBehaviorTracker.onEvent(this, "结果确认-点击确认")

            // Ids are collected in the order the selection list returns them.
            val selectedSerials = serialPresenter.getSelectedItemList()
            val selectedIds = ArrayList<Long>()
            for (item in selectedSerials) {
                selectedIds.add(item.serial.id)
            }

            val model = PelmeVanModel.get()
            model.seriesIdInTwo = selectedIds
            // save persists the ids written to seriesIdInTwo on the line above.
            PelmeVanModel.get().save()

            // The event is posted before the host check, so it is sent in every host.
            EventBus.post(activity, HomeGuideSyncEvent())

            val activity = getActivity()
            // Submitting and advancing happen only inside PelmeVanActivity. In any other host
            // the ids are still saved and the event is still posted.
            if (activity is PelmeVanActivity) {
                dnaPresenter.submitSerials(selectedIds)
                activity.next()
            }

        }
    }

    /**
     * The count is shown in the label while the selection is non-empty. For example, two selected
     * cars give "（2）", and an empty selection gives the plain label.
     */
    override fun onItemSelected(serial: DnaResultItem, serialList: List<DnaResultItem>) {
        if (CollectionUtils.isNotEmpty(serialList)) {
            tvConfirm.text = "确定意向车型（" + CollectionUtils.size(serialList) + "）"
        } else {
            tvConfirm.text = "确定意向车型"
        }
    }

    /**
     * Applies the same label rule as onItemSelected, so deselecting the last car restores the
     * plain text.
     */
    override fun onItemDeselected(serial: DnaResultItem, serialList: List<DnaResultItem>) {
        if (CollectionUtils.isNotEmpty(serialList)) {
            tvConfirm.text = "确定意向车型（" + CollectionUtils.size(serialList) + "）"
        } else {
            tvConfirm.text = "确定意向车型"
        }
    }

    override fun onLoadError(error: String?) {
        // Shows the network-error state. Its refresh action reruns initData.
        loadViewData.showNetError()
    }

    override fun onLoadFailed(errorType: Int, error: String?) {
        // Shows the generic error state, which is retried the same way.
        loadViewData.showError()
    }

    override fun onSeriesPrepended(serials: List<DnaResultItem>?) {
        if (serials != null) {
            // The cast relies on the Items instance installed by onSeriesLoaded.
            val items = dataAdapter.getItems() as Items
            // seriesList and the adapter items both get the new rows at index 0, so the two stay
            // aligned.
            seriesList.addAll(0, serials)
            for (serial in serials) {
                serialPresenter.selectItem(serial)
            }
            items.addAll(0, serials)
            dataAdapter.notifyItemRangeInserted(0, serials.size)
            // Adding stops once 25 rows are shown. For example, 24 rows plus one added car makes
            // 25, and the button is hidden. Only onSeriesLoaded makes it visible again.
            if (seriesList.size >= 25) {
                tvAddCar.visibility = View.GONE
            }
            // Scrolls to the top so the newly inserted rows come into view.
            rvData.smoothScrollToPosition(0)
        }
    }

    override fun onAddCarFailed(errorCode: Int, desc: String?) {
        ToastUtils.showToast("添加意向车型失败")
    }

    override fun onAddCarError(error: String?) {
        ToastUtils.showToast("添加意向车型失败")
    }

    override fun onSeriesLoaded(serials: MutableList<DnaResultItem>?) {
        // A null or empty result shows the empty state and leaves the previous rows in place.
        if (CollectionUtils.isEmpty(serials)) {
            loadViewData.showEmpty()
        } else {
            val items = Items()
            if (serials != null) {
                items.addAll(serials)
                seriesList.clear()
                seriesList.addAll(serials)
            }
            // A fresh load lifts any earlier 25-row limit on adding.
            tvAddCar.visibility = View.VISIBLE
            dataAdapter.setItems(items)
            dataAdapter.notifyDataSetChanged()

            loadViewData.showContent()

            // The tip is offered only after the content is visible.
            showTipOnce()
        }
    }

    // Shows the tip only the first time, then hides it after five seconds
    private fun showTipOnce() {
        val hasShown = PreferenceHelper.getBoolean("buy_car_guide_two_tip", false)
        if (!hasShown) {
            // The flag is stored before the tip is shown, so the tip does not appear again even if
            // it is hidden early by a scroll.
            PreferenceHelper.putBoolean("buy_car_guide_two_tip", true)
            ivTip.visibility = View.VISIBLE
            MainThreadUtils.postDelayed(hideTipRunnable, (5 * 1000).toLong())
        }
    }

    private fun hideTip() {
        // Cancelling first means a manual hide also stops the timer. Repeated calls have no
        // further effect.
        MainThreadUtils.removeCallbacks(hideTipRunnable)
        if (ivTip.visibility != View.GONE) {
            ivTip.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Exposed as a plain static field. The same value is used both to launch the picker and to
         * match its result.
         */
        @JvmField
        var requestCodeSelectCar = 3
    }
}
