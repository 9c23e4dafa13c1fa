/*
 * Binds each CarPriceEntity in a multitype RecyclerView list to a row showing the car's image, its
 * series and model names, an optional reference-price band, and either a dealer's lowest price or
 * the official guide price. onCreateViewHolder inflates the row and SelectedCarViewHolder looks up
 * its views once. onBindViewHolder then fills those views for each item. Taps on delete, the model
 * name, the reference price and ask-price first record an event through statProvider. The delete,
 * model-name and ask-price taps then hand the item to the matching listener; the reference-price
 * tap opens a report page through the router.
 */
package app.buycar.guide

import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView

import cn.callalin.android.core.activity.ActivityRouter
import com.solvino.qichebaojia.lib.R
import com.solvino.qichebaojia.lib.entrancepage.EntrancePage
import com.solvino.qichebaojia.lib.model.entity.CarPriceEntity
import com.solvino.qichebaojia.lib.order.OrderType
import com.solvino.qichebaojia.lib.userbehavior.StatProvider
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker
import com.solvino.qichebaojia.lib.utils.ImageLoader
import com.solvino.qichebaojia.lib.utils.PriceFormatter
import com.solvino.qichebaojia.lib.utils.StyledTextBuilder
import me.drakeet.multitype.ItemViewBinder

/**
 * 已选车型适配器
 */
class SelectedCarAdapter(
    private val statProvider: StatProvider,
) : ItemViewBinder<CarPriceEntity, SelectedCarAdapter.SelectedCarViewHolder>() {

    /**
     * The three listener fields may be assigned or replaced at any time, because each click reads
     * the field when it fires. While one is null, its tap only records the tracking event.
     */
    var deleteListener: OnDeleteListener? = null
    var priceQueryListener: OnPriceQueryListener? = null
    var modelChangeListener: OnModelChangeListener? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SelectedCarViewHolder {
        val view = inflater.inflate(R.layout.mcbd__guide_selected_car_item, parent, false)
        return SelectedCarViewHolder(view)
    }

    /**
     * Holders are recycled between items, so each branch below sets visibility and click handling
     * explicitly. Otherwise the state left by a previously bound item would show through.
     */
    override fun onBindViewHolder(holder: SelectedCarViewHolder, item: CarPriceEntity) {
        val model = item.model
        val dealer = item.dealer
        val modelReferencePrice = item.modelReferencePrice

        ImageLoader.loadImage(holder.carImage, model.serialLogoUrl)

        // 删除按钮
        holder.deleteButton.setOnClickListener {
            UserBehaviorTracker.trackClick(statProvider, "点击关闭", "车型列表")
            deleteListener?.onDelete(item)
        }

        // 车系名称
        holder.seriesNameView.text = model.serialName

        // 车型名称（带切换图标）
        holder.carNameView.text = "${model.year}款 ${model.name}"
        // Builds the drawable from mcbd__gengduo_black, tinted with mcbd__black_40 from the name
        // view's own context. It serves as the switch-model icon at the end of the name.
        val tintedDrawable = PriceFormatter.getTintedDrawable(
            holder.carNameView.context,
            R.drawable.mcbd__gengduo_black,
            ContextCompat.getColor(holder.carNameView.context, R.color.mcbd__black_40)
        )
        // Only the end (right) slot gets a drawable; start, top and bottom are passed as null,
        // which clears them.
        holder.carNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, tintedDrawable, null)

        holder.carNameView.setOnClickListener {
            UserBehaviorTracker.trackClick(statProvider, "点击切换车型", "车型列表")
            modelChangeListener?.onModelChange(item)
        }

        // 参考成交价区域
        if (modelReferencePrice != null && modelReferencePrice.hasValidData()) {
            holder.chartPriceContainer.visibility = View.VISIBLE
            holder.chartMinPriceView.text = PriceFormatter.formatPrice(modelReferencePrice.minPrice)
            holder.chartMaxPriceView.text = PriceFormatter.formatPrice(modelReferencePrice.maxPrice)
            holder.chartPriceView.text = PriceFormatter.formatPrice(modelReferencePrice.referencePrice)

            holder.chartPriceLayout.setOnClickListener {
                UserBehaviorTracker.trackClick(statProvider, "点击参考成交价", "车型列表")
                // The model's id becomes the carId query parameter of the report page that
                // ActivityRouter opens.
                val url = "http://share.m.autoprice.example/activity.autoprice.example/car-type-price-report?carId=${model.id}"
                ActivityRouter.navigate(url, true)
            }
        } else {
            holder.chartPriceContainer.visibility = View.GONE
            // Clearing the handler matters on a recycled row, whose earlier click handler captured
            // another item's model id.
            holder.chartPriceLayout.setOnClickListener(null)
        }

        // 经销商信息
        if (dealer != null) {
            // 有经销商信息时只显示经销商区域，隐藏官方指导价
            holder.priceView.visibility = View.GONE
            // With a dealer present the guide-price view is hidden, and the guide price instead
            // appears struck through inside the dealer text.
            holder.dealerLayout.visibility = View.VISIBLE
            holder.dealerNameView.text = dealer.name
            val builder = StyledTextBuilder()
            val priceColor = ContextCompat.getColor(holder.solbeNixView.context, R.color.mcbd__price)
            // The label and the number follow the same test. When localSolbeNix > 0 the local
            // value is shown; otherwise nationalSolbeNix is used. For example, localSolbeNix 0
            // yields "全国最低价：" followed by the national value, " 万", two spaces and the
            // struck-through model.price.
            builder
                .appendBold(if (item.localSolbeNix > 0) "本地最低价：" else "全国最低价：")
                .appendSpans(
                    PriceFormatter.formatWan(
                        if (item.localSolbeNix > 0) item.localSolbeNix.toDouble()
                        else item.nationalSolbeNix
                    ),
                    ForegroundColorSpan(priceColor),
                    AbsoluteSizeSpan(14, true)
                )
                .appendColor(" 万", priceColor)
                .append("  ")
                .appendStrikethrough(PriceFormatter.formatPrice(model.price))
            // A SpannableString-style builder is assigned directly, so the bold, colour, 14dp size
            // and strikethrough spans are kept.
            holder.solbeNixView.text = builder

            // The lambda captures the non-null dealer from this branch, so its id is available
            // when the tap is tracked.
            holder.dealerAskPriceView.setOnClickListener {
                UserBehaviorTracker.trackOrder(
                    statProvider, "点击询底价", OrderType.GET_PRICE,
                    model.serialId, model.id, dealer.id, "车型列表",
                    EntrancePage.Second.WBGCF.entrancePage
                )
                priceQueryListener?.onPriceQuery(item)
            }
        } else {
            // 没有经销商信息时显示官方指导价
            holder.priceView.visibility = View.VISIBLE
            // A price of zero or below shows the "暂无报价" placeholder instead of a formatted amount.
            if (model.price > 0) {
                val builder = StyledTextBuilder()
                val priceColor = ContextCompat.getColor(holder.solbeNixView.context, R.color.mcbd__price)
                builder
                    .appendBold("官方指导价：")
                    .appendSpans(
                        PriceFormatter.formatWan(model.price),
                        ForegroundColorSpan(priceColor),
                        AbsoluteSizeSpan(14, true)
                    )
                    .appendColor(" 万", priceColor)
                holder.priceView.text = builder
            } else {
                holder.priceView.text = "暂无报价"
            }
            // Hiding the dealer area here keeps a recycled row from still showing a previous
            // item's dealer.
            holder.dealerLayout.visibility = View.GONE
        }
    }

    /**
     * Each view is looked up once, when the holder is created, by an id in
     * mcbd__guide_selected_car_item. The ids must match that layout.
     */
    class SelectedCarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val carImage: ImageView = itemView.findViewById(R.id.iv_buy_car_guide_step_four_item_car_image)
        val seriesNameView: TextView = itemView.findViewById(R.id.tv_buy_car_guide_step_four_item_series_name)
        val carNameView: TextView = itemView.findViewById(R.id.tv_buy_car_guide_step_four_item_car_name)
        val priceView: TextView = itemView.findViewById(R.id.tv_buy_car_guide_step_four_item_price)
        val chartPriceContainer: View = itemView.findViewById(R.id.layout_buy_car_guide_step_four_item_chart_price_container)
        val chartMinPriceView: TextView = itemView.findViewById(R.id.tv_buy_car_guide_step_four_item_chart_min_price)
        val chartMaxPriceView: TextView = itemView.findViewById(R.id.tv_buy_car_guide_step_four_item_chart_max_price)
        val chartPriceLayout: View = itemView.findViewById(R.id.layout_buy_car_guide_step_four_item_chart_price)
        val chartPriceView: TextView = itemView.findViewById(R.id.tv_buy_car_guide_step_four_item_chart_price)
        val dealerLayout: View = itemView.findViewById(R.id.layout_buy_car_guide_step_four_item_dealer)
        val dealerNameView: TextView = itemView.findViewById(R.id.tv_buy_car_guide_step_four_item_dealer_name)
        /**
         * Receives the dealer-price text built in onBindViewHolder. Its context also supplies the
         * mcbd__price colour.
         */
        val solbeNixView: TextView = itemView.findViewById(R.id.tv_buy_car_guide_step_four_item_dealer_price)
        val dealerAskPriceView: TextView = itemView.findViewById(R.id.tv_buy_car_guide_step_four_item_dealer_ask_price)
        val deleteButton: ImageView = itemView.findViewById(R.id.iv_selected_car_delete)
    }

    /**
     * Called when the row's delete button is tapped, after the close click is tracked.
     */
    interface OnDeleteListener {
        fun onDelete(item: CarPriceEntity)
    }

    /**
     * Called when ask-price is tapped, after the order event is tracked with the dealer id.
     */
    interface OnPriceQueryListener {
        fun onPriceQuery(item: CarPriceEntity)
    }

    /**
     * Called when the model name is tapped, after the switch click is tracked.
     */
    interface OnModelChangeListener {
        fun onModelChange(item: CarPriceEntity)
    }
}
