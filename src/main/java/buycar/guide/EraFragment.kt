/*
 * Shows the six decade options in a grid and saves the user's choice. Each entry in eraOptions
 * pairs a label with a stored value. A tap saves both to UserDnaInfoPrefs, updates selectIndex and
 * redraws the grid. Inside GuideStepOneFragment it also tracks the tap and moves to the next page.
 * On creation the saved era is matched against the stored values to choose the highlighted cell,
 * and EraAdapter shows the labels.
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
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker

class EraFragment : BaseCarFragment() {

    private lateinit var eraGrid : GridView
    // Display text paired with the era value that gets saved
    private val eraOptions = listOf("50后" to "1950", "60后" to "1960", "70后" to "1970", "80后" to "1980", "90后" to "1990", "00后" to "2000")

    /**
     * Index into eraOptions of the highlighted cell; -1 means none is highlighted.
     */
    private var selectIndex: Int = -1

    override protected fun createContentView(inflater: LayoutInflater,  container: ViewGroup?,  savedInstanceState:Bundle?):View {
        val convertView = inflater.inflate(R.layout.mcbd__buy_car_guide_era, container, false)
        eraGrid = convertView.findViewById(R.id.grid_buy_car_guide_era) as GridView
        eraGrid.setOnItemClickListener { parent, view, position, id ->
            val pair = eraOptions[position]
            // Tapping the third cell, for example, saves "1970" as the era and "70后" as its text.
            UserDnaInfoPrefs.from().setEra(pair.second).setEraText(pair.first).save()
            // Updated before notifyDataSetChanged so the redraw highlights the tapped cell.
            selectIndex = position
            val adapter = eraGrid.adapter
            if (adapter != null && adapter is EraAdapter) {
                adapter.notifyDataSetChanged()
            }
            val fragment = getParentFragment()
            if (fragment is GuideStepOneFragment) {
                UserBehaviorTracker.trackEvent(fragment, "点击选择年代")
                fragment.goToNextPage()
            }
        }
        val userDnaInfoPrefs = UserDnaInfoPrefs.from()
        // Despite its name, priceRangeKey holds the saved era value; for example, "1980" matches
        // index 3.
        var priceRangeKey = userDnaInfoPrefs.getEra()
        // Preselect the era that was saved before
        if (StringUtils.isNotEmpty(priceRangeKey)) {
            // There is no break, but the stored values are distinct; a value such as "1975"
            // matches nothing and leaves -1.
            for ((index,priceRange ) in eraOptions.withIndex()) {
                if (priceRangeKey == priceRange.second) {
                    selectIndex = index
                }

            }
        }

        // Attached after the preselection so the first bind shows the saved era.
        eraGrid?.adapter = EraAdapter()
        return convertView
    }

    override protected fun initData() {
    }

    override fun getStatName(): String {
        return "年代页"
    }

    override fun isStatEnabled(): Boolean {
        return false
    }



    /**
     * Reads eraOptions from the enclosing fragment, so the adapter's items and the click handler's
     * lookups use the same list.
     */
    inner class EraAdapter : BaseListAdapter<Pair<String,String>>(this@EraFragment, this@EraFragment.context, eraOptions) {

        override fun getLayoutId(): Int {
            return R.layout.mcbd__buy_car_guide_grid_item
        }

        override fun bindView(which: Int,  convertView: View?, vh: BaseListAdapter.ViewHolder): View? {
            val tv_buy_car_guide_grid_item = vh.findView(R.id.tv_buy_car_guide_grid_item) as TextView
            val age = getItem(which) as Pair<String,String>
            tv_buy_car_guide_grid_item.text = age.first
            // Highlights only the cell at selectIndex.
            tv_buy_car_guide_grid_item.isSelected = which == selectIndex
            return convertView
        }
    }
}
