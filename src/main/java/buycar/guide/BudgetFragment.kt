/*
 * Shows a grid of price ranges from PriceRange.getPriceRangeList() and records the user's budget
 * choice. A tap saves the range's key and text to UserDnaInfoPrefs, makes it the current range and
 * posts a PriceRangeChangeEvent. It then redraws the grid so the tapped cell is highlighted and,
 * inside GuideStepOneFragment, tracks the tap and moves to the next page. selectIndex is shared by
 * the click handler, the startup preselection and the adapter's bindView.
 */
package buycar.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView

import cn.callalin.android.core.utils.StringUtils

import com.solvino.qichebaojia.lib.R
import com.solvino.qichebaojia.lib.app.base.BaseCarFragment
import com.solvino.qichebaojia.lib.app.base.BaseListAdapter
import com.solvino.qichebaojia.lib.app.dna.sharepref.UserDnaInfoPrefs
import com.solvino.qichebaojia.lib.model.entity.PriceRange
import com.solvino.qichebaojia.lib.model.entity.event.PriceRangeChangeEvent
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker
import com.solvino.qichebaojia.lib.utils.event.EventBus

class BudgetFragment : BaseCarFragment() {
    private lateinit var budgetGrid : GridView

    /**
     * Grid position of the highlighted cell; -1 highlights none because no position equals it.
     */
    private var selectIndex: Int = -1

    protected override fun createContentView(inflater:LayoutInflater, container: ViewGroup?,  savedInstanceState:Bundle? ):View {
         val convertView = inflater.inflate(R.layout.mcbd__buy_car_guide_budget, container, false)
        budgetGrid = convertView.findViewById(R.id.grid_buy_car_guide_budget) as GridView
        budgetGrid.setOnItemClickListener { parent, view, position, id ->
            val priceRange = PriceRange.getPriceRangeList().get(position)
            // When the entry is null nothing is saved or posted, but the highlight still moves and
            // the page still advances.
            if (priceRange != null) {
                // The saved key is what the preselection loop below compares against the next time
                // the view is created.
                UserDnaInfoPrefs.from().setPriceRange(priceRange.toKey()).setPriceRangeText(priceRange.toString()).save()
                PriceRange.setCurrentPriceRange(priceRange)
                EventBus.post(context, PriceRangeChangeEvent(priceRange))
            }

            // Set before notifyDataSetChanged so the rebind highlights the new cell.
            selectIndex = position
            val adapter = budgetGrid.adapter
            if (adapter != null && adapter is BudgetFragment.BudgetAdapter) {
                adapter.notifyDataSetChanged()
            }
            // Under any other parent the choice is still saved, but no tracking or navigation
            // happens.
            val fragment = getParentFragment()
            if (fragment is GuideStepOneFragment) {
                UserBehaviorTracker.trackEvent(fragment, "点击选择购车预算")
                fragment.goToNextPage()
            }
        }
        val priceRanges = PriceRange.getPriceRangeList()
        val userDnaInfoPrefs = UserDnaInfoPrefs.from()
        var priceRangeKey = userDnaInfoPrefs.getPriceRange()
        // Preselect the budget that was saved before
        if (StringUtils.isNotEmpty(priceRangeKey)) {
            // The loop does not break, so the last matching range wins; a saved key that matches
            // nothing leaves selectIndex at -1.
            for ((index,priceRange ) in priceRanges.withIndex()) {
                if (priceRangeKey == priceRange.toKey()) {
                    selectIndex = index
                }

            }
        }

        // The adapter is attached only after selectIndex is known, so the first bind already shows
        // the saved choice.
        budgetGrid.adapter = BudgetAdapter(priceRanges)
        return convertView
    }

    override protected fun initData() {
    }

    override fun getStatName(): String {
        return "购车预算页"
    }

    override fun isStatEnabled(): Boolean {
        return false
    }

    inner class BudgetAdapter(priceList: List<PriceRange>) : BaseListAdapter<PriceRange>(this@BudgetFragment, this@BudgetFragment.context, priceList) {

        override fun getLayoutId(): Int {
            return R.layout.mcbd__buy_car_guide_grid_item
        }

        override fun bindView(which: Int, convertView: View?, vh: BaseListAdapter.ViewHolder): View? {
            val tv_buy_car_guide_grid_item = vh.findView(R.id.tv_buy_car_guide_grid_item) as TextView
            val priceRange = getItem(which) as PriceRange
            tv_buy_car_guide_grid_item.text = priceRange.toString()
            // Only the cell whose position equals selectIndex gets the selected state.
            tv_buy_car_guide_grid_item.isSelected = which == selectIndex
            return convertView
        }
    }
}
