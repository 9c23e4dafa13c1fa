/*
 * Binds one car-series result row per DnaResultItem in a multi-type RecyclerView list: logo, name,
 * price range, an optional block of score, ranking, off-road rating and fault count, a collapsible
 * buying-reference panel, and a select toggle. Two sets held by the binder carry state across row
 * recycling: selected items, and the series ids whose reference panel is open. onBindViewHolder
 * reads both sets to draw each row, and the row's click handlers change the sets and redraw only
 * that row. Select and deselect clicks report a snapshot of the current selection to the optional
 * SelectionListener.
 */
package app.dna.select

import android.content.Context
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.core.webview.HTML5Activity
import cn.callalin.android.core.webview.HtmlExtra

import com.solvino.qichebaojia.lib.R
import com.solvino.qichebaojia.lib.app.common.serial.CompeteSerialActivity
import com.solvino.qichebaojia.lib.app.common.serial.CrossCountryDialog
import com.solvino.qichebaojia.lib.app.common.serial.SerialDetailActivity
import com.solvino.qichebaojia.lib.app.dna.model.DnaResultItem
import com.solvino.qichebaojia.lib.app.reputation.ReputationActivity
import com.solvino.qichebaojia.lib.userbehavior.StatProvider
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker
import com.solvino.qichebaojia.lib.utils.ClickThrottle
import com.solvino.qichebaojia.lib.utils.ImageLoader
import com.solvino.qichebaojia.lib.utils.MaicheRemoteConfig
import com.solvino.qichebaojia.lib.utils.PriceFormatter

import me.drakeet.multitype.ItemViewBinder

/**
 * 车系列表条目的视图绑定器
 */
class SerialSelectAdapter(private val statProvider: StatProvider) : ItemViewBinder<DnaResultItem, SerialSelectAdapter.SerialViewHolder>() {

    /**
     * Insertion-ordered, so every list handed to the listener or returned by getSelectedItemList
     * is in the order the items were selected; membership relies on DnaResultItem's
     * equals/hashCode.
     */
    private val selectedItems = LinkedHashSet<DnaResultItem>()
    /**
     * Keyed by series id rather than by item, so two rows with the same series id share one
     * expanded/collapsed state.
     */
    private val considerationIds = mutableSetOf<Long>()
    /**
     * When null, selection still changes but no callbacks fire.
     */
    var listener: SelectionListener? = null

    /**
     * 清空选中状态和展开项
     */
    fun clearSelection() {
        // Neither the listener nor the bound rows are updated here, so icons and panels on screen
        // keep their old look until the rows are bound again.
        selectedItems.clear()
        considerationIds.clear()
    }

    /**
     * 选中指定车系
     */
    fun selectItem(item: DnaResultItem) {
        // The listener is notified even when the item was already in the set and add left it
        // unchanged.
        selectedItems.add(item)
        // The ArrayList copy means later changes to the set do not reach the list the listener
        // holds.
        listener?.onItemSelected(item, ArrayList(selectedItems))
    }

    /**
     * 取消选中指定车系
     */
    private fun deselectItemLocal(item: DnaResultItem) {
        selectedItems.remove(item)
        // Removing an absent item still triggers the callback.
        listener?.onItemDeselected(item, ArrayList(selectedItems))
    }

    /**
     * 添加导购内容展开项
     */
    private fun addConsiderationId(serialId: Long) {
        considerationIds.add(serialId)
    }

    /**
     * 取消导购内容展开项
     */
    private fun removeConsiderationId(serialId: Long) {
        considerationIds.remove(serialId)
    }

    /**
     * 获取选中的车系列表
     */
    fun getSelectedItemList(): List<DnaResultItem> {
        // Returns a new list, so callers cannot change the selection through it.
        return selectedItems.toList()
    }

    /**
     * Each callback receives the item that changed and the full selection after the change, in
     * selection order.
     */
    interface SelectionListener {
        /**
         * 车系选中
         */
        fun onItemSelected(selected: DnaResultItem, selectedList: List<DnaResultItem>)

        /**
         * 车系取消选中
         */
        fun onItemDeselected(deSelected: DnaResultItem, selectedList: List<DnaResultItem>)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SerialViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the layout params apply.
        return SerialViewHolder(inflater.inflate(
                R.layout.mcbd__buy_car_guide_two_serial_item
                , parent
                , false
        ))
    }

    /**
     * Holders are recycled across items, so every branch below sets visibility, text color and
     * click listener (or clears it) explicitly; leaving one out would show values left over from
     * an earlier item.
     */
    override fun onBindViewHolder(holder: SerialViewHolder, item: DnaResultItem) {
        val serialItem = item.serial
        // 车系信息
        holder.infoLayout.setOnClickListener {
            UserBehaviorTracker.onEvent(statProvider, "点击车系")
            SerialDetailActivity.launch(it.context, serialItem, -1)
        }
        ImageLoader.displayImage(holder.imageView, serialItem.logoUrl)
        holder.nameView.text = serialItem.name
        holder.priceView.text = PriceFormatter.formatPriceRange(serialItem.minPrice, serialItem.maxPrice)

        // 分项评分
        if (serialItem.infoIntegrity == 0 || !MaicheRemoteConfig.getInstance().showSerialDetailScoreInfo()) {
            // The whole score block is hidden when infoIntegrity is 0 or the remote switch is off,
            // and its contents are not bound in that case.
            holder.propertiesLayout.visibility = View.GONE
        } else {
            holder.propertiesLayout.visibility = View.VISIBLE

            // 评分
            if (TextUtils.isEmpty(item.commentScore) || "0" == item.commentScore) {
                //无车主评分的情况
                holder.scoreView.setTextColor(ContextCompat.getColor(holder.scoreView.context, R.color.mcbd__black_20))
                holder.scoreView.text = "暂无"
                holder.scoreSuffixView.visibility = View.GONE
                // Clearing the listener stops a recycled row from opening the reputation page of
                // an earlier series.
                holder.scoreLayout.setOnClickListener(null)
            } else {
                //有车主评分的情况
                holder.scoreView.setTextColor(ContextCompat.getColor(holder.scoreView.context, R.color.mcbd__main_text_icon_color))
                holder.scoreView.text = item.commentScore
                holder.scoreSuffixView.visibility = View.VISIBLE
                holder.scoreLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Returns early when ClickThrottle reports a rapid click, which keeps a
                        // double tap from opening the page twice.
                        if (ClickThrottle.isRapidClick()) {
                            return
                        }
                        UserBehaviorTracker.onEvent(statProvider, "点击车主评分")
                        ReputationActivity.launch(CallalinConfig.getCurrentActivity() as Context, serialItem, null)
                    }
                })
            }

            // 排名
            if (item.rank <= 0) {
                //没有排名的数据
                holder.rankingView.setTextColor(ContextCompat.getColor(holder.rankingView.context, R.color.mcbd__black_20))
                holder.rankingView.text = "暂无"
                holder.rankingSuffixView.visibility = View.GONE
                holder.rankingLayout.setOnClickListener(null)
            } else {
                //有排名的数据
                holder.rankingView.setTextColor(ContextCompat.getColor(holder.rankingView.context, R.color.mcbd__main_text_icon_color))
                // Builds the display text from the number, so rank 3 shows "3".
                holder.rankingView.text = "" + item.rank
                holder.rankingSuffixView.visibility = View.VISIBLE
                holder.rankingLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickThrottle.isRapidClick()) {
                            return
                        }
                        UserBehaviorTracker.onEvent(statProvider, "点击竞争车排名")
                        CompeteSerialActivity.launch(CallalinConfig.getCurrentActivity(), null, serialItem.id, null)
                    }
                })
            }

            val crossCountryStar = item.crossCountryStar

            // 越野指数、故障申报
            if (crossCountryStar > 0) {
                //有越野指数的情况
                holder.crossCountryLayout.visibility = View.VISIBLE
                holder.faultLayout.visibility = View.GONE
                // The integer star count goes straight into the RatingBar, so 4 shows 4.0 stars.
                holder.crossCountryRating.rating = crossCountryStar.toFloat()
                holder.crossCountryLayout.setOnClickListener {
                    UserBehaviorTracker.onEvent(statProvider, "点击越野指数")
                    CrossCountryDialog(it.context, crossCountryStar).show()
                }
            } else {
                //没有越野指数的情况
                holder.crossCountryLayout.visibility = View.GONE
                holder.faultLayout.visibility = View.VISIBLE
                holder.crossCountryLayout.setOnClickListener(null)
            }

            // The fault cell is bound whether or not it is visible, so its state is correct
            // whenever a later bind shows it.
            val faultCount = item.faultCount
            if (faultCount <= 0) {
                //没有故障数的情况
                holder.faultView.setTextColor(ContextCompat.getColor(holder.faultView.context, R.color.mcbd__black_20))
                holder.faultView.text = "暂无"
                holder.faultSuffixView.visibility = View.GONE
                holder.faultLayout.setOnClickListener(null)
            } else {
                //有故障数的情况
                holder.faultView.setTextColor(ContextCompat.getColor(holder.faultView.context, R.color.mcbd__main_text_icon_color))
                holder.faultView.text = "" + faultCount
                holder.faultSuffixView.visibility = View.VISIBLE
                holder.faultLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickThrottle.isRapidClick()) {
                            return
                        }
                        UserBehaviorTracker.onEvent(statProvider, "点击质量报告")
                        // The series name goes through Uri.encode so spaces, '&' or non-ASCII
                        // characters stay inside one query value instead of splitting the query
                        // string.
                        val extra = HtmlExtra.Builder()
                                .setUrl("http://share.m.site.example/activity.site.example/qichebaojia-quality-report?shareProduct=qichebaojia&shareKey=qichebaojia-quality-report&placeKey=qichebaojia-quality-report&serialId=" + serialItem.id
                                        + "&" + "serialName=" + Uri.encode(serialItem.name))
                                .setShowTitleBar(true)
                                .setShowShare(true)
                                .build()
                        HTML5Activity.launch(holder.faultView.context, extra)
                    }
                })
            }
        }

        // 点评
        holder.dianPingView.text = serialItem.description

        // 导购内容(选车参考)
        if (considerationIds.contains(serialItem.id)) {
            holder.considerationLayout.visibility = View.VISIBLE
            holder.considerationView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mcbd__gengduoxuanze_xuanzhong, 0)
        } else {
            holder.considerationLayout.visibility = View.GONE
            holder.considerationView.setCompoundDrawablesWithIntrinsicBounds(null, null, PriceFormatter.tintDrawable(holder.considerationView.context, R.drawable.mcbd__gengduoxuanze, ContextCompat.getColor(holder.considerationView.context, R.color.mcbd__black_40)), null)
        }
        // The click checks the set at click time instead of using the state from binding, so
        // repeated taps alternate correctly between collapse and expand.
        holder.considerationView.setOnClickListener {
            if (considerationIds.contains(serialItem.id)) {
                //收起
                UserBehaviorTracker.onEvent(statProvider, "点击收起选车参考")
                removeConsiderationId(serialItem.id)
                holder.considerationLayout.visibility = View.GONE
                holder.considerationView.setCompoundDrawablesWithIntrinsicBounds(null, null, PriceFormatter.tintDrawable(holder.considerationView.context, R.drawable.mcbd__gengduoxuanze, ContextCompat.getColor(holder.considerationView.context, R.color.mcbd__black_40)), null)
            } else {
                //展开
                UserBehaviorTracker.onEvent(statProvider, "点击展开选车参考")
                addConsiderationId(serialItem.id)
                holder.considerationLayout.visibility = View.VISIBLE
                holder.considerationView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mcbd__gengduoxuanze_xuanzhong, 0)
            }
        }
        // Computed once per bind from the panel state above; INVISIBLE keeps the divider's space
        // in the layout while hiding it.
        holder.dividerView.visibility = if (holder.considerationLayout.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE

        // 选中
        if (selectedItems.contains(item)) {
            holder.selectView.setImageResource(R.drawable.mcbd__xuanzhong_blue)
        } else {
            holder.selectView.setImageResource(R.drawable.mcbd__weixuanzhong)
        }
        holder.selectView.setOnClickListener {
            // Like the panel toggle, the click reads the live set, so the icon and the set stay in
            // step even after other rows change the selection.
            if (selectedItems.contains(item)) {
                // 取消选中
                UserBehaviorTracker.onEvent(statProvider, "取消选中车系")
                deselectItemLocal(item)
                holder.selectView.setImageResource(R.drawable.mcbd__weixuanzhong)
            } else {
                // 选中
                UserBehaviorTracker.onEvent(statProvider, "选中车系")
                selectItem(item)
                holder.selectView.setImageResource(R.drawable.mcbd__xuanzhong_blue)
            }
        }
    }

    /**
     * Looks up every child view once when the row is inflated, so binding does no view lookups;
     * each id must exist in the row layout or the non-null field fails on creation.
     */
    class SerialViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val infoLayout: View = itemView.findViewById(R.id.layout_buy_Car_guide_two_serial_item_info)
        val imageView: ImageView = itemView.findViewById(R.id.iv_buy_car_guide_two_serial_item_image)
        val nameView: TextView = itemView.findViewById(R.id.tv_buy_car_guide_two_serial_item_name)
        val priceView: TextView = itemView.findViewById(R.id.tv_buy_car_guide_two_serial_item_price)
        val considerationView: TextView = itemView.findViewById(R.id.tv_buy_car_guide_two_serial_item_consideration)
        val selectView: ImageView = itemView.findViewById(R.id.iv_buy_car_guide_two_serial_item_select)
        val dividerView: View = itemView.findViewById(R.id.v_buy_car_guide_two_serial_item_divider)
        val considerationLayout: View = itemView.findViewById(R.id.layout_buy_car_guide_two_serial_item_consideration)
        val propertiesLayout: View = itemView.findViewById(R.id.layout_buy_car_guide_two_serial_item_properties)
        val scoreLayout: View = itemView.findViewById(R.id.layout_buy_car_guide_two_serial_item_score)
        val scoreView: TextView = itemView.findViewById(R.id.tv_buy_car_guide_two_serial_item_score)
        val scoreSuffixView: TextView = itemView.findViewById(R.id.tv_buy_car_guide_two_serial_item_score_suffix)
        val rankingLayout: View = itemView.findViewById(R.id.layout_buy_car_guide_two_serial_item_ranking)
        val rankingView: TextView = itemView.findViewById(R.id.tv_buy_car_guide_two_serial_item_ranking)
        val rankingSuffixView: TextView = itemView.findViewById(R.id.tv_buy_car_guide_two_serial_item_ranking_suffix)
        val crossCountryLayout: View = itemView.findViewById(R.id.layout_buy_car_guide_two_serial_item_cross_country)
        val crossCountryRating: RatingBar = itemView.findViewById(R.id.rating_buy_car_guide_two_serial_item_cross_country)
        val faultLayout: View = itemView.findViewById(R.id.layout_buy_car_guide_two_serial_item_fault)
        val faultView: TextView = itemView.findViewById(R.id.tv_buy_car_guide_two_serial_item_fault)
        val faultSuffixView: TextView = itemView.findViewById(R.id.tv_buy_car_guide_two_serial_item_fault_suffix)
        val dianPingView: TextView = itemView.findViewById(R.id.tv_buy_car_guide_two_serial_item_dianping)
    }
}
