/*
 * Shows a list of CouponEntity rows in a RecyclerView, where each entity becomes either a coupon
 * card or, when isBottom is set, a footer row. addDataList replaces the whole list and
 * removeCoupon drops one entry by id; both refresh every row. CouponViewHolder binds a card in two
 * passes over the status code: the first sets colours shared by a status group, and the second
 * adds what is specific to one status. Card clicks flip isExpand on the entity and rebind that
 * position, send a local accept broadcast, or route to the coupon's useProtocol. The footer's
 * underlined link only acts for a logged-out user.
 */
package cn.callalin.calmetec.coupon.data

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.ViewCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import cn.callalin.android.account.AccountManager
import cn.callalin.android.core.activity.ActivityRouter
import cn.callalin.android.core.utils.DimenUtils
import cn.callalin.calmetec.R
import cn.callalin.calmetec.utils.LoginNavigator
import cn.callalin.calmetec.utils.CalmetecUtils

class CouponAdapter constructor(private val context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val list = ArrayList<CouponEntity>()

    /**
     * Returns the backing list itself, not a copy, so a caller that changes it must also notify
     * the adapter.
     */
    fun getList(): ArrayList<CouponEntity> {
        return list
    }

    /**
     * Replaces the contents rather than appending, so passing an empty list clears every row.
     */
    fun addDataList(list: List<CouponEntity>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        when (viewType) {
            VIEW_TYPE_BOTTOM -> {
                // Inflating with a null parent leaves the view without layout params, which is why
                // RecyclerView params are built and assigned by hand below.
                val targetView = android.view.View.inflate(parent.context, R.layout.calmetec__view_my_coupon_bottom, null)

                val layoutParams = RecyclerView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.bottomMargin = DimenUtils.dip2px(30f)
                targetView.layoutParams = layoutParams

                holder = BottomViewHolder(targetView)
            }
            VIEW_TYPE_COUPON -> {
                val view = android.view.View.inflate(parent.context, R.layout.calmetec__view_my_coupon, null)

                val lp = RecyclerView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
                // Each coupon card gets a 7dp margin at its start and end. The footer instead gets
                // only a 30dp bottom margin.
                lp.marginStart = DimenUtils.dip2px(7f)
                lp.marginEnd = DimenUtils.dip2px(7f)
                view.layoutParams = lp

                holder = CouponViewHolder(view)
            }
        }
        // The view type comes from getItemViewType, which returns only the two constants, so one
        // branch has always set holder.
        return holder!!
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CouponViewHolder) {
            val entity = list[position]
            holder.bind(entity, this, position)
        }

        if (holder is BottomViewHolder) {
            // The underline flag and the click listener are reapplied on every bind, so a recycled
            // footer view ends up the same each time.
            holder.setupUnderlineButton(context)
        }
    }

    override fun getItemViewType(position: Int): Int {

        // The footer is an ordinary entity flagged isBottom inside the same list, so it counts in
        // getItemCount and shifts positions like any coupon.
        if (list[position].isBottom) {
            return VIEW_TYPE_BOTTOM
        }

        return VIEW_TYPE_COUPON
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Scans the whole list, so with duplicate ids the last match is removed. An unknown id leaves
     * the list unchanged but still triggers a refresh.
     */
    fun removeCoupon(id: Long) {
        var entity: CouponEntity? = null
        for (itEntity in list) {
            if (itEntity.id == id) {
                entity = itEntity
            }
        }

        entity?.let {
            list.remove(it)
        }

        // A full refresh rebinds every row, which renews the positions captured by the click
        // listeners of rows after the removed one.
        notifyDataSetChanged()
    }

    /**
     * Binds one coupon card. Holders are recycled, so bind must reset anything that a card of
     * another status may have set.
     */
    class CouponViewHolder constructor(itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The tints and colours are parsed once per holder and reused on every bind.
         */
        private val blueTint = ColorStateList.valueOf(Color.parseColor("#4C8AEA"))
        private val grayTint = ColorStateList.valueOf(Color.parseColor("#CBCBCB"))
        private val lightGrayTint = ColorStateList.valueOf(Color.parseColor("#CCCCCC"))
        private val greyTint = ColorStateList.valueOf(Color.parseColor("#999999"))
        private val orangeTint = ColorStateList.valueOf(Color.parseColor("#ff801a"))

        private val lightGrayColor = Color.parseColor("#CCCCCC")
        private val darkTextColor = Color.parseColor("#333333")
        private val greyTextColor = Color.parseColor("#999999")
        private val translucentTextColor = Color.parseColor("#32000000")
        private val translucentDarkColor = Color.parseColor("#64000000")

        private val titleView: TextView = itemView.findViewById(R.id.tv_title)
        private val amountView: TextView = itemView.findViewById(R.id.tv_amount)
        private val expireTimeView: TextView = itemView.findViewById(R.id.tv_expire_time)
        private val subTitleView: TextView = itemView.findViewById(R.id.tv_sub_title)
        private val expiredIcon: AppCompatImageView = itemView.findViewById(R.id.iv_expired)
        private val useButton: TextView = itemView.findViewById(R.id.tv_use)
        /**
         * Captured from the inflated layout before any bind changes it, so expired and used cards
         * can restore the text that a valid or unclaimed card replaced.
         */
        private val defaultUseText: CharSequence = useButton.text
        private val desLabelView: TextView = itemView.findViewById(R.id.tv_des_label)
        private val expandIcon: AppCompatImageView = itemView.findViewById(R.id.iv_expand)
        private var desView: TextView = itemView.findViewById(R.id.tv_des)
        private var dottedLineView: View = itemView.findViewById(R.id.id_dotted_line)
        private var expiringView: View = itemView.findViewById(R.id.tv_expiring)


        fun bind(data: CouponEntity, adapter: CouponAdapter, position: Int) {
            titleView.text = data.couponName
            expireTimeView.text = data.term
            subTitleView.text = data.couponTypeName
            amountView.text = data.amount
            desView.text = data.details
            expiringView.visibility = if (data.expiring) View.VISIBLE else View.GONE

            // The first pass groups the statuses by appearance. Any code outside the four values
            // matches neither branch and keeps whatever the recycled view last showed.
            when (data.status) {
                CouponStatus.EXPIRED.code,
                CouponStatus.USED.code -> {
                    titleView.setTextColor(lightGrayColor)
                    useButton.setTextColor(lightGrayColor)
                    desLabelView.setTextColor(lightGrayColor)
                    expireTimeView.setTextColor(lightGrayColor)
                    subTitleView.setTextColor(lightGrayColor)
                    // ViewCompat applies the background tint through the support library, so the
                    // call works on platform versions that lack View.setBackgroundTintList.
                    ViewCompat.setBackgroundTintList(expandIcon, lightGrayTint)
                    ViewCompat.setBackgroundTintList(amountView, grayTint)
                    useButton.setBackgroundResource(R.drawable.calmetec__common_gray_bk_r13)
                    useButton.text = defaultUseText
                    // Removes an accept or use listener left over from an earlier bind, so a dead
                    // coupon's button does nothing.
                    useButton.setOnClickListener(null)
                    desLabelView.setOnClickListener(ExpandTextClickListener(data, adapter, position))
                    expandIcon.setOnClickListener(ExpandIconClickListener(data, adapter, position))
                }

                CouponStatus.UNCLAIMED.code,
                CouponStatus.VALID.code -> {
                    titleView.setTextColor(darkTextColor)
                    useButton.setTextColor(darkTextColor)
                    desLabelView.setTextColor(greyTextColor)
                    expireTimeView.setTextColor(translucentDarkColor)
                    subTitleView.setTextColor(translucentTextColor)
                    // Clears an expired or used badge left on a recycled view. The second pass
                    // sets the badge again only for those two statuses.
                    expiredIcon.setImageResource(0)
                    ViewCompat.setBackgroundTintList(expandIcon, greyTint)
                    desLabelView.setOnClickListener(ExpandTextClickListener(data, adapter, position))
                    expandIcon.setOnClickListener(ExpandIconClickListener(data, adapter, position))
                }

                else -> {

                }
            }

            // The second pass runs after the group colours and overrides them. For example, an
            // UNCLAIMED card first gets dark button text, and this pass then turns that text
            // orange.
            when (data.status) {
                CouponStatus.EXPIRED.code -> {
                    expiredIcon.setImageResource(R.drawable.calmetec__ic_my_coupon_expired)
                }

                CouponStatus.UNCLAIMED.code -> {
                    ViewCompat.setBackgroundTintList(amountView, orangeTint)
                    useButton.setBackgroundResource(R.drawable.calmetec__common_yellow_bk_r13)
                    useButton.setText("立即领取")
                    useButton.setTextColor(Color.parseColor("#ff801a"))
                    // The adapter is passed in so the listener can reach its context for both the
                    // login and the broadcast.
                    useButton.setOnClickListener(AcceptClickListener(adapter, data))
                }

                CouponStatus.VALID.code -> {
                    ViewCompat.setBackgroundTintList(amountView, blueTint)
                    useButton.setBackgroundResource(R.drawable.calmetec__common_blue_bk_r13)
                    useButton.setText("立即使用")
                    useButton.setTextColor(Color.parseColor("#08b0f4"))
                    useButton.setOnClickListener(UseClickListener(data))
                }

                CouponStatus.USED.code -> {
                    expiredIcon.setImageResource(R.drawable.calmetec__ic_my_coupon_used)
                }

                else -> {

                }
            }

            // The expanded state lives on the entity, not the view, so it survives recycling. A
            // rotation of 180 degrees flips the arrow while the details show.
            if (data.isExpand) {
                desView.visibility = View.VISIBLE
                dottedLineView.visibility = View.VISIBLE
                expandIcon.rotation = 180f
            } else {
                desView.visibility = View.GONE
                dottedLineView.visibility = View.GONE
                expandIcon.rotation = 0f
            }
        }

        // 展开点击
        private class ExpandTextClickListener constructor(private val entity: CouponEntity, private val adapter: CouponAdapter, private val position: Int) : View.OnClickListener {
            /**
             * The tracking call fires only when details are being opened, not when they collapse.
             */
            override fun onClick(v: View) {
                entity.isExpand = !entity.isExpand
                if (entity.isExpand) {
                    CalmetecUtils.MyCoupons.clickDetails()
                }
                // The position is the one captured at bind time. It stays correct because list
                // changes go through notifyDataSetChanged, which rebinds every listener.
                adapter.notifyItemChanged(position)
            }
        }

        // 展开点击
        private class ExpandIconClickListener constructor(private val entity: CouponEntity, private val adapter: CouponAdapter, private val position: Int) : View.OnClickListener {
            /**
             * Toggles the same isExpand flag as the label listener but makes no tracking call.
             */
            override fun onClick(v: View) {
                entity.isExpand = !entity.isExpand
                adapter.notifyItemChanged(position)
            }
        }

        // 领取点击
        private class AcceptClickListener constructor(private val adapter: CouponAdapter, private val entity: CouponEntity) : View.OnClickListener {
            /**
             * The tracking call runs before the login check, so taps by logged-out users are
             * counted too.
             */
            override fun onClick(v: View) {
                CalmetecUtils.MyCoupons.clickReceiveNow()
                val account = AccountManager.getInstance()
                val user = account.getCurrentUser()
                if (user == null) {
                    // Without a current user, this opens SMS login with the source label and sends
                    // no broadcast.
                    LoginNavigator.loginBySms(adapter.context, "我的优惠券")
                } else {
                    val intent = Intent().apply {
                        action = "cn.callalin.calmetec.my.coupon.accept"

                        putExtra("id", entity.id)
                    }

                    adapter.context?.let {
                        // sendBroadcastSync runs matching receivers before onClick returns.
                        // Nothing is sent when the adapter's context is null.
                        LocalBroadcastManager.getInstance(it).sendBroadcastSync(intent)
                    }
                }
            }
        }

        // 使用点击
        private class UseClickListener constructor(private val entity: CouponEntity) : View.OnClickListener {
            override fun onClick(v: View) {
                CalmetecUtils.MyCoupons.clickUseNow()
                // The tap is tracked first, and then the router handles the coupon's useProtocol.
                ActivityRouter.navigate(entity.useProtocol)
            }
        }
    }

    /**
     * Holds the footer row, whose only interactive part is the link to invalid coupons.
     */
    class BottomViewHolder constructor(itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {
        private val toInvalidCouponView: TextView

        init {
            toInvalidCouponView = itemView.findViewById(R.id.tv_to_invalid_coupon)
        }

        fun setupUnderlineButton(context: Context?) {
            val paint = toInvalidCouponView.paint
            // Adds the underline flag and keeps every other flag already on this paint.
            paint.flags = paint.flags or Paint.UNDERLINE_TEXT_FLAG
            toInvalidCouponView.setOnClickListener(LoginPromptClickListener(context))
        }

        private class LoginPromptClickListener constructor(private val context: Context?) : View.OnClickListener {
            /**
             * The link acts only for a logged-out user. For a logged-in user the tap does nothing.
             */
            override fun onClick(v: View) {
                val account = AccountManager.getInstance()
                val user = account.getCurrentUser()
                if (user == null) {
                    LoginNavigator.loginBySms(context, "我的优惠券")
                }
            }
        }
    }

    companion object {
        /**
         * The two view types must differ. Zero marks a card and -1 marks the footer.
         */
        private val VIEW_TYPE_COUPON = 0
        private val VIEW_TYPE_BOTTOM = -1
    }
}
