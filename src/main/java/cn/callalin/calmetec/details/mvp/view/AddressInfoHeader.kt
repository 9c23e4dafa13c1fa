/*
 * Builds a header view that stacks an address section, a stat section, a bill section, a
 * violation-type list and an empty-state container, each found by id in one inflated layout. Each
 * of the four section views gets its own presenter at construction, so the callers only hand over
 * models. bind and setWeizhangRules can be called separately and in either order. The host takes
 * the view from getRootView and attaches it itself.
 */
package cn.callalin.calmetec.details.mvp.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.callalin.calmetec.R
import cn.callalin.calmetec.details.mvp.mode.AddressModel
import cn.callalin.calmetec.details.mvp.mode.MyBillModel
import cn.callalin.calmetec.details.mvp.mode.StatModel
import cn.callalin.calmetec.details.mvp.mode.WeizhangTypeModel
import cn.callalin.calmetec.entity.WeiZhangRule
import presenter.AddressPresenter
import presenter.MyBillPresenter
import presenter.StatPresenter
import presenter.WeizhangTypePresenter

class AddressInfoHeader(mContext: Context) {
    private val rootView: View

    private val addressPresenter: AddressPresenter
    private val statPresenter: StatPresenter
    private val myBillPresenter: MyBillPresenter
    private val weizhangTypePresenter: WeizhangTypePresenter

    private val contentContainer: ViewGroup

    init {
        // Inflated with a null parent, so the root's XML layout params do not apply until the host
        // attaches it.
        rootView = LayoutInflater.from(mContext).inflate(
                R.layout.calmetec__activity_calmetec_address_info_header, null)
        val addressView = rootView.findViewById<AddressView>(R.id.view_address)
        val statView = rootView.findViewById<StatView>(R.id.view_stat)
        val myBillView = rootView.findViewById<MyBillView>(R.id.view_my_bill)
        val weiZhangTypeView = rootView.findViewById<WeiZhangTypeView>(R.id.list_view)
        // A cast to ViewGroup, so the view under vg_empty_comment must be a ViewGroup or
        // construction throws.
        contentContainer = rootView.findViewById<View>(R.id.vg_empty_comment) as ViewGroup
        addressPresenter = AddressPresenter(addressView)
        statPresenter = StatPresenter(statView)
        myBillPresenter = MyBillPresenter(myBillView)
        weizhangTypePresenter = WeizhangTypePresenter(weiZhangTypeView)
    }

    /**
     * Rules are wrapped in a new model on each call, so the list is rebuilt from scratch.
     */
    fun setWeizhangRules(weizhangRules: List<WeiZhangRule>) {
        val model = WeizhangTypeModel(weizhangRules)
        weizhangTypePresenter.bindData(model)
    }

    /**
     * Feeds three sections at once; the order between these presenters carries no dependency.
     */
    fun bind(addressModel: AddressModel, statModel: StatModel, billModel: MyBillModel) {
        statPresenter.bindData(statModel)
        addressPresenter.bindData(addressModel)
        myBillPresenter.bindData(billModel)
    }

    fun setEmptyVisibility(visibility: Int) {
        contentContainer.visibility = visibility
    }

    fun getRootView(): View {
        return rootView
    }
}
