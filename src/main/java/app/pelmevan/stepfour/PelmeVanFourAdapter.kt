/*
 * Binds CarPriceEntity items into RecyclerView rows through the multitype ItemViewBinder. Each row
 * shows a car's logo and names, an optional reference-price chart, and either a dealer's
 * lowest-price line or the official guide price. The adapter holds no selection state of its own.
 * Selection lives in the shared PelmeVanModel singleton's selectedCarIdInFour: onBindViewHolder
 * reads it to set the check icon, and CheckClickListener changes it through selectCar and
 * removeSelectedCar. Each bind creates fresh click listeners that capture the holder and item, log
 * an event through statProvider, and then toggle selection, open car details, open the price
 * report or hand the item to priceListener.
 */
package app.pelmevan.stepfour

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.callalin.android.core.activity.ActivityRouter
import com.solvino.qichebaojia.lib.R
import com.solvino.qichebaojia.lib.app.pelmevan.PelmeVanModel
import com.solvino.qichebaojia.lib.app.common.car.CarDetailActivity
import com.solvino.qichebaojia.lib.entrancepage.EntrancePage
import com.solvino.qichebaojia.lib.model.entity.CarEntity
import com.solvino.qichebaojia.lib.model.entity.CarPriceEntity
import com.solvino.qichebaojia.lib.model.entity.DealerEntity
import com.solvino.qichebaojia.lib.order.OrderType
import com.solvino.qichebaojia.lib.userbehavior.StatProvider
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker
import com.solvino.qichebaojia.lib.utils.ImageLoader
import com.solvino.qichebaojia.lib.utils.PriceFormatter
import com.solvino.qichebaojia.lib.utils.StyledTextBuilder
import me.drakeet.multitype.ItemViewBinder

/**
 * statProvider is passed to every UserBehaviorTracker call made by the nested listeners, which
 * reach it through their adapter reference.
 */
class PelmeVanFourAdapter(
    private val statProvider: StatProvider) : ItemViewBinder<CarPriceEntity, PelmeVanFourAdapter.PelmeVanFourViewHolder>() {

    /**
     * Receives the item when the dealer ask-price view is tapped; while null, the tap is only
     * logged.
     */
    var priceListener: OnPriceActionListener? = null
    /**
     * Called after every add or remove of a selected car id so a host can react to the new
     * selection; while null, no one is notified.
     */
    var selectionListener: OnSelectionChangedListener? = null


    /**
     * Public, so a caller can select a car from outside a row. It only records the id in the
     * shared model and never touches a check icon, so a visible row shows the change only on its
     * next bind.
     */
    fun selectCar(item: CarPriceEntity) {
        PelmeVanModel.get().addSelectedCarIdInFour(item.model.id)
        selectionListener?.onSelectionChanged()
    }


    /**
     * Private counterpart to selectCar, reached only from CheckClickListener, which updates the
     * icon itself.
     */
    private fun removeSelectedCar(item: CarPriceEntity) {
        PelmeVanModel.get().removeSelectedCarIdInFour(item.model.id)
        selectionListener?.onSelectionChanged()
    }


    override fun onCreateViewHolder(

        inflater: LayoutInflater,
        parent: ViewGroup)

    : PelmeVanFourViewHolder {
        // Passing attachToRoot as false lets RecyclerView attach the row itself while the row
        // still gets layout params from parent.
        val view = inflater.inflate(R.layout.mcbd__buy_car_guide_four_model_item, parent, false)
        return PelmeVanFourViewHolder(view)
    }

    /**
     * Holders are recycled, so each condition below sets visibility and click listeners in both
     * branches. Otherwise a row could keep views or handlers left from an earlier item.
     */
    override fun onBindViewHolder(
        holder: PelmeVanFourViewHolder,

        item: CarPriceEntity) {

        val model = item.model
        val dealer = item.dealer
        val modelReferencePrice = item.modelReferencePrice

        ImageLoader.displayImage(holder.carImage, model.serialLogoUrl)

        // One listener instance is shared by the image, series name and check icon, so tapping any
        // of the three toggles selection.
        val checkClickListener = CheckClickListener(holder, this, item)
        holder.carImage.setOnClickListener(checkClickListener)
        holder.seriesName.setOnClickListener(checkClickListener)
        holder.checkIcon.setOnClickListener(checkClickListener)
        // The check state is read from the shared model on every bind, not kept in the holder, so
        // a recycled row shows the right state for its new item.
        holder.checkIcon.isSelected = PelmeVanModel.get().selectedCarIdInFour.contains(item.model.id)

        holder.seriesName.text = model.serialName
        // Shows the model year followed by 款 and then the model name.
        holder.carName.text = "${model.year}款 ${model.name}"

        // Puts a tinted arrow drawable at the end of the car name, next to the click handler that
        // opens car details.
        holder.carName.setCompoundDrawablesWithIntrinsicBounds(null, null,
            PriceFormatter.tintDrawable(holder.carName.context, R.drawable.mcbd__gengduo_black, ContextCompat.getColor(holder.carName.context, R.color.mcbd__black_40)), null)
        holder.carName.setOnClickListener(CarNameClickListener(holder, model, this, item))

        // The chart shows only when a reference price exists and hasValidData() passes. Otherwise
        // the container is hidden and its listener cleared, so a recycled row cannot open the
        // report for an earlier car.
        if (null != modelReferencePrice
            && modelReferencePrice.hasValidData()) {
            holder.priceChartContainer.visibility = View.VISIBLE
            holder.chartMinPrice.text = PriceFormatter.formatPrice(modelReferencePrice.minPrice)
            holder.chartMaxPrice.text = PriceFormatter.formatPrice(modelReferencePrice.maxPrice)
            holder.chartPrice.text = PriceFormatter.formatPrice(modelReferencePrice.referencePrice)
            holder.chartPriceLayout.setOnClickListener(ReferencePriceClickListener(model, this, item))
        } else {
            holder.priceChartContainer.visibility = View.GONE
            holder.chartPriceLayout.setOnClickListener(null)
        }

        // With a dealer, the plain price text is hidden and the dealer block shows a lowest-price
        // line; without one, only the guide-price text is shown.
        if (null != dealer) {
            holder.price.visibility = View.GONE
            holder.dealerLayout.visibility = View.VISIBLE
            holder.dealerName.text = dealer.name
            val priceSpan = StyledTextBuilder()
            val priceColor = ContextCompat.getColor(holder.solbeNix.context, R.color.mcbd__price)
            // Local lowest price when available, otherwise the national one, followed by the guide price
            priceSpan
                .appendBold(if (item.localSolbeNix > 0) "本地最低价：" else "全国最低价：")
                .appendSpans(PriceFormatter.formatPriceNumber(if (item.localSolbeNix > 0) item.localSolbeNix.toDouble() else item.nationalSolbeNix.toDouble()),
                    ForegroundColorSpan(priceColor),
                    AbsoluteSizeSpan(14, true))
                .appendColor(" 万", priceColor)
                .append("  ")
                .appendStrikethrough(PriceFormatter.formatPrice(model.price))
            // The finished text reads: label, the price number in the price color at 14dp, "万",
            // two spaces, then the guide price struck through. The national value has no check of
            // its own, so it is formatted even when it is zero or below.
            holder.solbeNix.text = priceSpan
            holder.dealerAskPrice.setOnClickListener(SolbeNixClickListener(model, dealer, this, item))
        } else {
            holder.price.visibility = View.VISIBLE
            // A guide price of zero or below shows the fixed text "暂无报价" instead of a number.
            if (model.price > 0) {
                val priceSpan = StyledTextBuilder()
                val priceColor = ContextCompat.getColor(holder.solbeNix.context, R.color.mcbd__price)
                priceSpan
                    .appendBold("官方指导价：")
                    .appendSpans(PriceFormatter.formatPriceNumber(model.price.toDouble()),
                        ForegroundColorSpan(priceColor),
                        AbsoluteSizeSpan(14, true))
                    .appendColor(" 万", priceColor)
                holder.price.text = priceSpan
            } else {
                holder.price.text = "暂无报价"
            }
            holder.dealerLayout.visibility = View.GONE
        }
    }

    /**
     * Looks up every row view once, when the holder is created, so repeated binds do not call
     * findViewById again.
     */
    class PelmeVanFourViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val carImage = view.findViewById<ImageView>(R.id.iv_buy_car_guide_step_four_item_car_image)
        val seriesName = view.findViewById<TextView>(R.id.tv_buy_car_guide_step_four_item_series_name)
        val carName = view.findViewById<TextView>(R.id.tv_buy_car_guide_step_four_item_car_name)
        val price = view.findViewById<TextView>(R.id.tv_buy_car_guide_step_four_item_price)

        val priceChartContainer = view.findViewById<View>(R.id.layout_buy_car_guide_step_four_item_chart_price_container)
        val chartMinPrice = view.findViewById<TextView>(R.id.tv_buy_car_guide_step_four_item_chart_min_price)
        val chartMaxPrice = view.findViewById<TextView>(R.id.tv_buy_car_guide_step_four_item_chart_max_price)
        val chartPriceLayout = view.findViewById<View>(R.id.layout_buy_car_guide_step_four_item_chart_price)
        val chartPrice = view.findViewById<TextView>(R.id.tv_buy_car_guide_step_four_item_chart_price)

        val dealerLayout = view.findViewById<View>(R.id.layout_buy_car_guide_step_four_item_dealer)
        val dealerName = view.findViewById<TextView>(R.id.tv_buy_car_guide_step_four_item_dealer_name)
        val solbeNix = view.findViewById<TextView>(R.id.tv_buy_car_guide_step_four_item_dealer_price)
        val dealerAskPrice = view.findViewById<TextView>(R.id.tv_buy_car_guide_step_four_item_dealer_ask_price)

        val checkIcon = view.findViewById<ImageView>(R.id.iv_buy_car_guide_step_four_item_check)

    }

    // Toggles whether the car is selected for comparison
    private class CheckClickListener(private val holder: PelmeVanFourViewHolder,
                                     private val adapter: PelmeVanFourAdapter,
                                     private val item: CarPriceEntity) : View.OnClickListener {
        /**
         * Picks the direction from the shared model, not from checkIcon.isSelected, so the toggle
         * stays correct even after selectCar was called elsewhere. The icon is then updated
         * directly, without a rebind.
         */
        override fun onClick(v: View) {
            if (PelmeVanModel.get().selectedCarIdInFour.contains(item.model.id)) {
                UserBehaviorTracker.logEvent(adapter.statProvider, "取消选中车型")
                adapter.removeSelectedCar(item)
                holder.checkIcon.isSelected = false

            } else {
                UserBehaviorTracker.logEvent(adapter.statProvider, "选中车型")
                adapter.selectCar(item)
                holder.checkIcon.isSelected = true
            }
        }
    }

    private class CarNameClickListener(private val holder: PelmeVanFourViewHolder,
                                       private val model: CarEntity,
                                       private val adapter: PelmeVanFourAdapter,
                                       private val item: CarPriceEntity) : View.OnClickListener {
        override fun onClick(v: View) {
            UserBehaviorTracker.logEvent(adapter.statProvider, "点击车型")
            // Opens the detail screen for the captured model, using the car name view's context.
            CarDetailActivity.start(holder.carName.context, model)
        }
    }

    private class ReferencePriceClickListener(private val model: CarEntity,
                                              private val adapter: PelmeVanFourAdapter,
                                              private val item: CarPriceEntity) : View.OnClickListener {
        override fun onClick(v: View) {
            UserBehaviorTracker.logEvent(adapter.statProvider, "点击全国参考成交价")
            // The report address carries model.id as its carId query parameter; the second
            // argument is passed as true.
            ActivityRouter.navigate("http://share.m.carapp.example/activity.carapp.example/car-type-price-report?carId=${model.id}", true)
        }
    }

    private class SolbeNixClickListener(private val model: CarEntity,
                                           private val dealer: DealerEntity,
                                           private val adapter: PelmeVanFourAdapter,
                                           private val item: CarPriceEntity) : View.OnClickListener {
        override fun onClick(v: View) {
            // Logs a get-price order event with the series id, car id, dealer id and entrance
            // page, then delegates the item to priceListener.
            UserBehaviorTracker.logOrderEvent(adapter.statProvider, OrderType.GET_PRICE, model.serialId, model.id, dealer.id, EntrancePage.Second.WBGCF.entrancePage)
            adapter.priceListener?.onPriceAction(item)
        }
    }

    /**
     * Implemented by the host to handle the dealer ask-price action for a row's item.
     */
    interface OnPriceActionListener {
        fun onPriceAction(item: CarPriceEntity)
    }

    /**
     * Implemented by the host to react after the shared selection set has changed.
     */
    interface OnSelectionChangedListener {
        fun onSelectionChanged()
    }

}
