/*
 * Lays a list of ad entries out as a grid inside the host view. display() resolves the grid style
 * and the number of items per row. It then gathers the entries and builds a vertical root layout
 * of horizontal rows. Each cell is a fresh holder bound to one entry and given the inherited
 * bitmap, with equal weight in its row. The last row is filled out with empty cells. Each cell's
 * vertical padding depends on whether its row is first, last or in between. release() only drops
 * the style.
 */
package cn.callalin.android.sdk.advert.priv.item

import android.content.Context
import android.support.annotation.RestrictTo
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import ad.view.AdListItem
import app.ad.grid.AdGridItemHolder
import adstyle.AdGridStyle
import cn.callalin.android.advert_sdk.R
import cn.callalin.android.core.utils.CollectionUtils
import cn.callalin.android.sdk.advert.ad.AdLoader2
import cn.callalin.android.sdk.advert.ad.AdLoader2.AdLoadResult
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.GridAdUIConfig
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.advert.view.HorizontalGridLinearLayout

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class GridAdItem(
        view: View,
        ad: Ad?,
        item: AdItem?,
        adOptions: AdOptions,
        adViewInnerId: Int,
        position: Int,
        adRequestResult: AdLoadResult)
    : AbstractAdItemView(view, ad, item, adOptions, adViewInnerId, position, adRequestResult) {

    /**
     * Set by parseStyleConfig() in display(). attachItem() and display() dereference it with !!,
     * so it must be resolved before any cell is built.
     */
    private var gridStyle: AdGridStyle? = null

    private fun prepareDataList(adRequestResult: AdLoadResult): List<AdListItem> {
        val itemList = ArrayList<AdListItem>()
        // 优先使用ad自带的gridTemp属性
        if (ad?.getGridTemp() != null && CollectionUtils.isNotEmpty(ad!!.getGridTemp())) {
            itemList.addAll(ad!!.getGridTemp())
        }
        // The load result is used only when the ad's own template gave no entries.
        if (!CollectionUtils.isNotEmpty(itemList)) {
            // A filtered result with null items leaves the list empty, and display() then builds
            // nothing.
            if (adRequestResult is AdLoader2.FilteredAdResult) {
                val filteredItems = adRequestResult.filteredItems
                if (filteredItems != null) {
                    itemList.addAll(filteredItems)
                }
            } else {
                // Otherwise, one handler is created from the result's ad for each entry, and each
                // is wrapped with a null second argument.
                val adItemHandlers = adRequestResult.ad.createAdItemHandlers(adViewInnerId, adOptions)
                for (adItemHandler in adItemHandlers) {
                    itemList.add(AdListItem(adItemHandler, null))
                }
            }
        }
        return itemList
    }

    /**
     * Example: 7 items at 3 per row give rows at indexes 0, 3 and 6. After the loop, index is 7
     * and mod is 3 - 1 = 2, so two empty cells are added. With 6 items, mod is 3 and is reset to
     * 0.
     */
    private fun createAllItems(context: Context, itemPerRow: Int, itemList: List<AdListItem>) {
        val rootLayout = createRootLayout()
        var currentRow: LinearLayout? = null

        val itemCount = itemList.size
        var index = 0
        for (item in itemList) {
            // A new row starts at every multiple of itemPerRow, and currentRow stays on the last
            // row for the filler cells.
            if (index % itemPerRow == 0) {
                currentRow = createRow(context, rootLayout, index)
            }
            attachItem(index, itemPerRow, itemCount, currentRow, item)
            index++
        }
        // 如果一行不足itemPerRow的条目 补全
        var mod = itemPerRow - index % itemPerRow
        if (mod == itemPerRow) {
            mod = 0
        }
        if (mod > 0) {
            var i = 0
            while (i < mod) {
                // Filler cells take on the running index, so index / itemPerRow puts them in the
                // last row. itemCount keeps the real count. With 7 items, indexes 7 and 8 fall in
                // row 2.
                attachItem(index, itemPerRow, itemCount, currentRow, null)
                i++
                index++
            }
        }
        // Horizontal padding goes on the root, and vertical padding goes on each cell.
        if (gridStyle != null) {
            rootLayout.setPadding(
                    gridStyle!!.gridAd_padding_left,
                    0,
                    gridStyle!!.gridAd_padding_right,
                    0
            )
        }
    }

    /**
     * Handlers are created anew from the ad on each call, and each one fires its view statistic.
     * This happens only when the ad's list is non-empty.
     */
    protected fun onFireViewStatistic() {
        if (ad != null && !CollectionUtils.isEmpty(ad!!.getList())) {
            for (adItemHandler in ad!!.createAdItemHandlers(adViewInnerId, adOptions)) {
                adItemHandler.fireViewStatistic()
            }
        }
    }

    private fun createRootLayout(): LinearLayout {
        val rootLayout = LinearLayout(view.getContext())
        rootLayout.orientation = LinearLayout.VERTICAL
        rootLayout.layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // If the host is not a ViewGroup, the grid is still built but never attached.
        if (view is ViewGroup) {
            (view as ViewGroup).addView(rootLayout)
        }
        return rootLayout
    }

    private fun attachItem(index: Int,
                           itemPerRow: Int,
                           itemCount: Int,
                           currentRow: LinearLayout?,
                           item: AdListItem?) {

        // Filler cells also get a holder, bound to a null item.
        val holder = AdGridItemHolder(view.getContext())
        holder.bind(item, gridStyle)

        // 把传递过来的图片 赋值到每一个holder中
        holder.imageView.setImageBitmap(image)
        assert(currentRow != null)
        val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        lp.weight = 1F
        currentRow!!.addView(holder.rootView, lp)
        // itemCount <= itemPerRow means every cell is in one row, which takes both the top and
        // bottom style padding.
        if (itemCount <= itemPerRow) {
            // 只有一行样式
            holder.rootView.setPadding(
                    0,
                    gridStyle!!.gridAd_padding_top,
                    0,
                    gridStyle!!.gridAd_padding_bottom
            )
        } else {//大于等于两行
            // rowCount rounds up: 7 items at 3 per row gives 2 + 1 = 3 rows. Each side gets half
            // the vertical gap, so two neighbouring rows add up to the full gap.
            val rowCount = itemCount / itemPerRow + if (itemCount % itemPerRow > 0) 1 else 0
            val currentRowIndex = index / itemPerRow
            val verticalSpace = gridStyle!!.gridAd_vertical_space / 2
            if (currentRowIndex == 0) {
                // 第一行 padding_top
                holder.rootView.setPadding(
                        0,
                        gridStyle!!.gridAd_padding_top,
                        0,
                        verticalSpace)
            } else if (currentRowIndex == rowCount - 1) {
                // 最后一行 padding_bottom
                holder.rootView.setPadding(
                        0,
                        verticalSpace,
                        0,
                        gridStyle!!.gridAd_padding_bottom
                )
            } else {
                // 非第一、最后行 垂直间隔
                holder.rootView.setPadding(
                        0,
                        verticalSpace,
                        0,
                        verticalSpace
                )
            }
        }
    }

    /**
     * Each row fills the root's width and wraps its height.
     */
    private fun createRow(context: Context, root: LinearLayout, index: Int): LinearLayout {
        val row = HorizontalGridLinearLayout(context)
        val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        root.addView(row, lp)
        return row
    }

    private fun parseStyleConfig(adOptions: AdOptions) {
        val default = R.style.advert__grid_default_style
        val gridAdConfig = adOptions.uiConfig
        // The style id is taken from the UI config only when that config is a GridAdUIConfig;
        // otherwise the default grid style resource is used.
        var styleId = (gridAdConfig as? GridAdUIConfig)?.styleId ?: default
        gridStyle = AdGridStyle.fromStyleId(styleId)
    }

    override fun release() {
        gridStyle = null
    }

    override fun display() {
        val ad: Ad? = ad
        if (ad != null) {
            parseStyleConfig(adOptions)
            // A style value of 0 means unset and falls back to 3 items per row.
            var rowItemCount = 3
            if (gridStyle!!.gridAd_row_items_count != 0) {
                rowItemCount = gridStyle!!.gridAd_row_items_count
            }
            val itemList = prepareDataList(adRequestResult)
            if (!CollectionUtils.isEmpty(itemList)) {
                val context = view.context
                createAllItems(context, rowItemCount, itemList)
            }
        }
    }

}
