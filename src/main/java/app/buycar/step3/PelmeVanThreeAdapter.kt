/*
 * Renders each recommended car model in step three of the buy-car guide as a card, and turns taps
 * on it into selection changes or screen launches. onBindViewHolder fills every view of an
 * ItemHolder from the RecommendCar. It also sets click listeners that first log an event through
 * UserBehaviorTracker and then open a detail, owner-price, video, highlight or web screen.
 * Selection lives in the shared PelmeVanModel singleton rather than in the binder, so the check
 * mark is read back from it on each bind and on each tap. Owners learn of changes through
 * SelectionListener and ChangeCarListener, and either may be left null.
 */
package app.buycar.step3

import android.graphics.Color
import android.graphics.Typeface
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.solvino.qichebaojia.lib.R
import com.solvino.qichebaojia.lib.app.pelmevan.PelmeVanModel
import com.solvino.qichebaojia.lib.app.common.car.CarDetailActivity
import com.solvino.qichebaojia.lib.app.common.car.OwnerPriceListActivity
import com.solvino.qichebaojia.lib.app.common.serial.widget.SerialCoverImageView
import com.solvino.qichebaojia.lib.app.configuration.HighlightConfigurationActivity
import com.solvino.qichebaojia.lib.model.entity.RecommendCar
import com.solvino.qichebaojia.lib.model.entity.event.HomeGuideSyncEvent
import com.solvino.qichebaojia.lib.userbehavior.StatProvider
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker
import com.solvino.qichebaojia.lib.utils.PriceFormatter
import com.solvino.qichebaojia.lib.utils.StyledTextBuilder
import com.solvino.qichebaojia.lib.utils.event.EventBus

import cn.callalin.android.core.utils.AdViewBase
import cn.callalin.android.qichetoutiao.lib.news.MaicheSerialVideoActivity

import me.drakeet.multitype.ItemViewBinder

/**
 * Binds RecommendCar items for step three of the buy-car guide, with selection state held in
 * PelmeVanModel. fragmentActivity may be null and is passed as is to EventBus.
 */
class PelmeVanThreeAdapter(
    private val fragmentActivity: FragmentActivity?,
    private val statProvider: StatProvider
) : ItemViewBinder<RecommendCar, PelmeVanThreeAdapter.ItemHolder>() {

    /**
     * Called after each select or deselect made through this binder; when null, nobody is
     * notified.
     */
    var selectionListener: SelectionListener? = null
    /**
     * Receives the item whose change-car text was tapped; when null, the tap is only logged.
     */
    var changeCarListener: ChangeCarListener? = null

    // Adds the car to the step-three selection and to the overall guide, then syncs the home guide.
    fun selectCar(recommendCar: RecommendCar) {
        PelmeVanModel.get().addSelectedCarIdInThree(recommendCar.model.id)
        PelmeVanModel.get().addCarIdToTotal(recommendCar.model.id)
        EventBus.post(fragmentActivity, HomeGuideSyncEvent())
        selectionListener?.onSelectionChanged()
    }

    /**
     * Removes the model id from the step-three selection only, then notifies the selection
     * listener.
     */
    fun deselectCar(recommendCar: RecommendCar) {
        PelmeVanModel.get().removeSelectedCarIdInThree(recommendCar.model.id)
        selectionListener?.onSelectionChanged()
    }

    /**
     * attachToRoot is false because RecyclerView adds the item view to its parent itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemHolder {
        return ItemHolder(inflater.inflate(R.layout.mcbd__buy_car_guide_three_model_item, parent, false))
    }

    /**
     * Holders are recycled, so every text, visibility, check state and listener is set again on
     * each bind; anything left unset would still show the previous car's data.
     */
    override fun onBindViewHolder(
        holder: ItemHolder,
        item: RecommendCar
    ) {
        val car = item.model
        // Swiping the cover only logs an event; the position and state passed to onSlide are not
        // used.
        holder.coverImage.setCoverImage(holder.mark360, item.appearanceImage, car.imageUrl, false, true, null, object : SerialCoverImageView.OnCoverSlideListener {
            override fun onSlide(position: Int, state: Int) {
                UserBehaviorTracker.logEvent(statProvider, "滑动查看全景图")
            }
        })

        // Tapping the cover toggles whether this car is selected.
        holder.coverImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Membership is read from the model at tap time rather than captured at bind time,
                // so a change made elsewhere after binding is still respected.
                if (PelmeVanModel.get().selectedCarIdInThree.contains(item.model.id)) {
                    UserBehaviorTracker.logEvent(statProvider, "取消选中车型")
                    deselectCar(item)
                    // The check mark is flipped by hand because the binder does not ask for the
                    // item to be rebound after a toggle.
                    holder.checkImage.isSelected = false
                } else {
                    UserBehaviorTracker.logEvent(statProvider, "选中车型")
                    selectCar(item)
                    holder.checkImage.isSelected = true
                }
            }
        })

        // Restores the check mark from the model for whichever car this recycled holder now shows.
        holder.checkImage.isSelected = PelmeVanModel.get().selectedCarIdInThree.contains(item.model.id)

        holder.seriesName.text = car.serialName

        // Year and name are joined with the year suffix, so year 2020 and name "1.5T" give "2020款
        // 1.5T".
        holder.modelName.text = "${car.year}款 ${car.name}"
        // Puts a tinted arrow drawable at the end side of the text, marking the name as tappable.
        holder.modelName.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            PriceFormatter.getTintedDrawable(holder.modelName.context, R.drawable.mcbd__gengduo_black, Color.parseColor("#99FFFFFF")),
            null
        )
        holder.modelName.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                UserBehaviorTracker.logEvent(statProvider, "点击车型")
                CarDetailActivity.launch(holder.modelName.context, car)
            }
        })

        val ssb = StyledTextBuilder()
        // Only a positive price is formatted; zero or a negative value shows a fixed no-quote text
        // instead. The figure from PriceFormatter.formatPrice is set bold at 15dp between the
        // label and the unit.
        if (car.price > 0) {
            ssb.append("厂商指导价：")
                .appendSpans(PriceFormatter.formatPrice(car.price), StyleSpan(Typeface.BOLD), AbsoluteSizeSpan(15, true))
                .append(" 万")
            holder.priceText.text = ssb
        } else {
            holder.priceText.text = "暂无报价"
        }

        holder.ownerPriceText.text = "${item.getOwnerPriceCount()}条车主价格"
        // With a count of zero the row is set to GONE, so it takes no space; the count text is
        // still assigned first.
        holder.ownerPriceText.visibility = (if (item.getOwnerPriceCount() > 0) View.VISIBLE else View.GONE)
        holder.ownerPriceText.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            PriceFormatter.getTintedDrawable(holder.ownerPriceText.context, R.drawable.mcbd__gengduo_black, Color.parseColor("#99FFFFFF")),
            null
        )
        holder.ownerPriceText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                UserBehaviorTracker.logEvent(statProvider, "点击车主价格")
                OwnerPriceListActivity.launch(holder.ownerPriceText.context, car, null)
            }
        })

        // The four feature texts share one pattern: a title, a newline, then a 12dp subtitle
        // tinted with mcbd__black_40. The colour is resolved through ownerPriceText's context,
        // which belongs to the same item view as the others.
        val ssb2 = StyledTextBuilder()
        ssb2.append("评测详解\n")
            .appendSpans("编辑说车", ForegroundColorSpan(ContextCompat.getColor(holder.ownerPriceText.context, R.color.mcbd__black_40)), AbsoluteSizeSpan(12, true))
        holder.videoText.text = ssb2
        holder.videoText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                UserBehaviorTracker.logEvent(statProvider, "点击评测详解")
                // The launch gets only the serial id and serial name, so it is keyed by series
                // rather than by this model.
                MaicheSerialVideoActivity.launch(car.getSerialId(), car.serialName)
            }
        })

        val ssb3 = StyledTextBuilder()
        ssb3.append("亮点配置\n")
            .appendSpans("车系配置精选", ForegroundColorSpan(ContextCompat.getColor(holder.ownerPriceText.context, R.color.mcbd__black_40)), AbsoluteSizeSpan(12, true))
        holder.highlightText.text = ssb3
        holder.highlightText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                UserBehaviorTracker.logEvent(statProvider, "点击亮点配置")
                HighlightConfigurationActivity.launch(holder.highlightText.context, car.getSerialId())
            }
        })

        val ssb4 = StyledTextBuilder()
        ssb4.append("保值率\n")
            .appendSpans("车辆保值情况", ForegroundColorSpan(ContextCompat.getColor(holder.ownerPriceText.context, R.color.mcbd__black_40)), AbsoluteSizeSpan(12, true))
        holder.hedgeRateText.text = ssb4
        holder.hedgeRateText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                UserBehaviorTracker.logEvent(statProvider, "点击保值率")
                // The page address is a fixed query string with the serial id appended, so the
                // page depends on the series, not on this model.
                AdViewBase.openUrl(holder.hedgeRateText.context, "http://share.carguide.example/activity.carguide.example/qichebaojia-hedge-ratio/detail.html?pg=detail&shareProduct=qichebaojia&shareKey=qichebaojia-hedge-ratio&placeKey=qichebaojia-hedge-ratio&serialId=" + car.getSerialId())
            }
        })

        val ssb5 = StyledTextBuilder()
        // The model name is repeated here in bold above a small change label.
        ssb5.appendBold("${car.year}款 ${car.name}\n")
            .appendSpans("更换车型", ForegroundColorSpan(ContextCompat.getColor(holder.ownerPriceText.context, R.color.mcbd__black_40)), AbsoluteSizeSpan(12, true))
        holder.changeCarText.text = ssb5
        holder.changeCarText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                UserBehaviorTracker.logEvent(statProvider, "点击更换车型")
                // The binder does not touch the selection here; replacing the car is left entirely
                // to the listener.
                changeCarListener?.onChangeCar(item)
            }
        })
    }

    /**
     * Each child view is looked up once when the holder is created, so binding only assigns
     * values.
     */
    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverImage: SerialCoverImageView = itemView.findViewById(R.id.iv_buy_car_guide_step_three_item_image)
        val mark360: ImageView = itemView.findViewById(R.id.iv_buy_car_guide_step_three_item_360_mark)
        val seriesName: TextView = itemView.findViewById(R.id.tv_buy_car_guide_step_three_item_series_name)
        val modelName: TextView = itemView.findViewById(R.id.tv_buy_car_guide_step_three_item_model_name)
        val priceText: TextView = itemView.findViewById(R.id.tv_buy_car_guide_step_three_item_price)
        val ownerPriceText: TextView = itemView.findViewById(R.id.tv_buy_car_guide_step_three_item_owner_price)
        val checkImage: ImageView = itemView.findViewById(R.id.iv_buy_car_guide_step_three_item_check)
        val videoText: TextView = itemView.findViewById(R.id.tv_buy_car_guide_step_three_item_video)
        val highlightText: TextView = itemView.findViewById(R.id.tv_buy_car_guide_step_three_item_highlight)
        val hedgeRateText: TextView = itemView.findViewById(R.id.tv_buy_car_guide_step_three_item_hedge_rate)
        val changeCarText: TextView = itemView.findViewById(R.id.tv_buy_car_guide_step_three_item_change_car)
    }

    /**
     * Implemented by the screen that can swap the shown model for another one.
     */
    interface ChangeCarListener {
        fun onChangeCar(recommendCar: RecommendCar)
    }

    /**
     * Carries no data; implementers read the current selection from PelmeVanModel.
     */
    interface SelectionListener {
        fun onSelectionChanged()
    }
}
