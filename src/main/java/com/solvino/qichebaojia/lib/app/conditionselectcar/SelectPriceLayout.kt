/*
 * Lets the user pick a price range in 万, either by tapping a preset chip in a horizontal list or
 * by dragging a two-thumb seek bar, and keeps both controls and a summary label in step. Both
 * paths write the shared minPrice and maxPrice fields and then call updatePriceText. Chip taps and
 * finished drags report the range to onPriceSelectedListener, and taps on the result area report
 * it through onSearchClick. Before any report, a max at the ceiling is sent as 0, meaning no upper
 * limit. The host shows progress and counts through showLoading and showResultCount, and can
 * preset the range with setPriceRange, which does not notify the listener.
 */
package com.solvino.qichebaojia.lib.app.conditionselectcar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.callalin.android.core.utils.DimenUtils

import com.solvino.qichebaojia.lib.R
import com.solvino.qichebaojia.lib.model.entity.PriceRange
import com.solvino.qichebaojia.lib.userbehavior.StatProvider
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker
import com.solvino.qichebaojia.lib.utils.ViewUtils
import com.solvino.qichebaojia.lib.widget.HorizontalElementView
import com.solvino.qichebaojia.lib.widget.seekbar.BubbleSeekBar

import java.util.Locale

/**
 * 通过选择价格来筛选车型（弹窗）
 */
class SelectPriceLayout
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    // Section name passed with every tracking event raised by this view.
    val eventSection = "价格弹窗"

    // Handed to UserBehaviorTracker.track with each event.
    var statProvider: StatProvider? = null

    // Scale labels given to the seek bar; the last one equals priceCeiling.
    private val lineTextValues = arrayOf(0, 5, 10, 15, 20, 40, 60, 80, 100, 120, 140, 160)
    private val priceFloor = 0L
    // Top of the slider, in 万; a max at this value counts as no upper limit.
    private val priceCeiling = 160L

    // Current lower bound in 万, shared by the chip list, the slider and the summary text.
    private var minPrice: Long = 0

    // Current upper bound; it starts at 0, which updatePriceText also reads as unlimited, so the
    // label first shows 价格不限.
    private var maxPrice: Long = 0

    private val resultLayout: View
    private val loadingView: View
    private val resultText: TextView

    private val rangeView: HorizontalElementView<PriceRange>
    private val priceText: TextView
    private val seekBar: BubbleSeekBar

    var onPriceSelectedListener: PriceSelectListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.mcbd__condition_select_price_layout, this)
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
        isClickable = true

        rangeView = findViewById(R.id.hev_price)
        priceText = findViewById(R.id.tv_price)
        seekBar = findViewById(R.id.seekBar)
        resultLayout = findViewById(R.id.layout_result)
        loadingView = findViewById(R.id.v_result_loading)
        resultText = findViewById(R.id.tv_result)

        // Each chip stores its PriceRange as the view tag so setPriceRange can later match chips
        // against a range; the (floor, ceiling) entry is labeled 价格不限.
        rangeView.setAdapter(object : HorizontalElementView.ElementAdapter<PriceRange> {
            override fun bind(itemView: View, data: PriceRange, position: Int) {
                var padding = DimenUtils.dip2px(6f)
                itemView.setPadding(padding, padding, padding, padding)
                var itemName = itemView.findViewById<TextView>(R.id.tv_condition_select_car_item_name)
                itemName?.setText(if (data.min == priceFloor && data.max == priceCeiling) "价格不限" else data.toString())
                itemView.tag = data
            }
        })

        rangeView.setOnItemClickListener(object : HorizontalElementView.ElementClickListener<PriceRange> {
            override fun onItemClick(itemView: View, elements: List<PriceRange>?, element: PriceRange, position: Int) {
                ViewUtils.performClickAnimation(itemView)

                // Tapping the highlighted chip again deselects it and resets to the full 0 to 160
                // span; any other tap moves the highlight to this chip.
                if (itemView.isSelected) {
                    itemView.isSelected = false
                    minPrice = 0L
                    maxPrice = priceCeiling
                } else {
                    clearItemSelection()
                    itemView.isSelected = true
                    minPrice = element.min
                    maxPrice = element.max
                }
                // Clamps the chip bounds: a max of 0 or below, or above the ceiling, becomes 160,
                // so a chip (30, 0) yields 30 to 160 and is reported as PriceRange(30, 0).
                if (minPrice < priceFloor) {
                    minPrice = priceFloor
                }
                if (maxPrice <= priceFloor || maxPrice > priceCeiling) {
                    maxPrice = priceCeiling
                }

                seekBar.setRange(minPrice, maxPrice)
                // A max at the ceiling is sent as 0 to mean open-ended; the drag and search paths
                // apply the same rule.
                onPriceSelectedListener?.onPriceSelected(PriceRange(minPrice, if (maxPrice < priceCeiling) maxPrice else 0L))
                updatePriceText()

                // Uses the chip's shown label as the event name, for example 点击价格不限 for the
                // full-range chip.
                val text = itemView.findViewById<TextView>(R.id.tv_condition_select_car_item_name).text.toString()
                UserBehaviorTracker.track(statProvider, "点击$text", eventSection)
            }
        })
        // The full range goes first, so the first chip stands for no price limit.
        val data: MutableList<PriceRange> = arrayListOf(PriceRange(priceFloor, priceCeiling))
        data.addAll(ConditionSelectionCarConditions.priceRanges)
        rangeView.setData(data)

        seekBar.setLineTextList(lineTextValues)
        seekBar.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(seekBar: BubbleSeekBar, min: Int, max: Int, fromUser: Boolean) {
                // Only user drags are handled here, and identical values are skipped, so the chip
                // highlight is cleared only when the user actually changes the range; the listener
                // is not told until the drag stops.
                if (!fromUser) return
                if (minPrice == min.toLong() && maxPrice == max.toLong()) return
                minPrice = min.toLong()
                maxPrice = max.toLong()
                clearItemSelection()
                updatePriceText()
            }

            // Syncs the fields on every stop, but tracks and reports the range only when the
            // change came from the user.
            override fun onStopTrackingTouch(seekBar: BubbleSeekBar, min: Int, max: Int, fromUser: Boolean) {
                minPrice = min.toLong()
                maxPrice = max.toLong()
                if (fromUser) {
                    UserBehaviorTracker.track(statProvider, "滑动价格滑块", eventSection)
                    onPriceSelectedListener?.onPriceSelected(PriceRange(minPrice, if (maxPrice < priceCeiling) maxPrice else 0L))
                }
            }

            override fun getProgressText(progress: Int): String {
                // At or past the ceiling the bubble reads 160万+, matching the open upper bound.
                if (progress >= priceCeiling) {
                    return priceCeiling.toString() + "万+"
                }
                return progress.toString() + "万"
            }

            override fun getLeftSectionText(progress: Int): String {
                return "="
            }

            override fun getRightSectionText(progress: Int): String {
                return "="
            }
        })

        // Search uses the current fields with the same ceiling-to-0 mapping.
        resultLayout.setOnClickListener {
            UserBehaviorTracker.track(statProvider, "点击符合条件按钮", eventSection)
            onPriceSelectedListener?.onSearchClick(PriceRange(minPrice, if (maxPrice < priceCeiling) maxPrice else 0L))
        }

        updatePriceText()
    }

    fun showLoading() {
        loadingView.visibility = View.VISIBLE
        resultText.setText("正在筛选")
    }

    // Hides the spinner; a count of 0 or less shows the no-match text.
    fun showResultCount(count: Int) {
        loadingView.visibility = View.GONE
        if (count > 0) {
            resultText.setText(String.format(Locale.getDefault(), "有 %d 款车符合条件", count))
        } else {
            resultText.setText("未找到符合条件的车型");
        }
    }

    // Clamps like the chip handler, but a max at or below the new min also falls back to the
    // ceiling: setPriceRange(20, 10) gives 20 to 160. Only chips whose tagged range equals the
    // result exactly stay highlighted, and the listener is not called.
    fun setPriceRange(min: Long, max: Long) {
        minPrice = if (min < priceFloor) priceFloor else min
        maxPrice = if (max <= minPrice || max > priceCeiling) priceCeiling else max

        var childCount = rangeView.childCount
        var i = 0
        while (i < childCount) {
            var v = rangeView.getChildAt(i)
            if (null != v && v.getTag() is PriceRange) {
                var priceRange = v.getTag() as PriceRange
                if (priceRange.min == minPrice
                        && priceRange.max == maxPrice) {
                    ViewUtils.performClickAnimation(v)
                    v.isSelected = true
                } else {
                    v.isSelected = false
                }
            }
            ++i
        }
        seekBar.setRange(minPrice, maxPrice);
        updatePriceText()
    }

    // Four labels: min 0 with max 0 or 160 gives 价格不限; min 0 with max 30 gives 30万以下; min 10 with
    // max 160 gives 10万以上; min 10 with max 30 gives 10-30万.
    private fun updatePriceText() {
        if (minPrice == 0L && (maxPrice == 0L || maxPrice == priceCeiling)) {
            priceText.text = "价格不限"
        } else if (minPrice == 0L) {
            priceText.text = "" + maxPrice + "万以下"
        } else if (maxPrice == 0L || maxPrice == priceCeiling) {
            priceText.text = "" + minPrice + "万以上"
        } else {
            priceText.text = "" + minPrice + "-" + maxPrice + "万"
        }
    }

    // Deselects every chip currently attached to the list.
    private fun clearItemSelection() {
        var childCount = rangeView.childCount
        var i = 0
        while (i < childCount) {
            var v = rangeView.getChildAt(i)
            if (null != v) {
                v.isSelected = false
            }
            ++i
        }
    }

}
