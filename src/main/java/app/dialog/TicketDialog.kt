/*
 * Non-cancellable fragment dialog that displays a pushed HeartBeatData: a background image sized
 * to the image's aspect ratio, a title, a description and a submit button. setData must be called
 * before the view is created, because onCreateView binds the views and fills them from that data
 * only once. Submit navigates to the data's protocol, but goes to the coupon screen when the
 * protocol points at the car list for a car that VehicleRepository does not hold. Both buttons
 * report the click with the data's type and dismiss. onStart applies width, height, gravity and a
 * background resource to the window.
 */
package app.dialog

import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.callalin.android.core.activity.ActivityRouter
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.image.view.CallalinImageView
import cn.callalin.calmetec.R
import cn.callalin.calmetec.coupon.MyCouponActivity
import cn.callalin.calmetec.utils.CalmetecUtils
import cn.callalin.calmetec.utils.FragmentDialogHelper
import cn.callalin.calmetec.views.BaseDialog
import cn.callalin.calmetec.views.SubmitButton
import cn.callalin.calmetec.weizhang.model.HeartBeatData
import vehicle.VehicleRepository

class TicketDialog : BaseDialog() {

    private var bgImage: CallalinImageView? = null
    private var closeButton: ImageView? = null
    private var titleView: TextView? = null
    private var descView: TextView? = null
    private var submitButton: SubmitButton? = null
    private var heartBeatData: HeartBeatData? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = View.inflate(context, R.layout.calmetec__dialog_ticket, null)
        bindViews(view)
        updateViews()
        setCancelable(false)
        return view
    }

    private fun bindViews(view: View) {
        bgImage = view.findViewById(R.id.calmetec__dialog_ticket_bg)
        closeButton = view.findViewById(R.id.calmetec__dialog_ticket_close)
        titleView = view.findViewById(R.id.calmetec__dialog_ticket_title)
        descView = view.findViewById(R.id.calmetec__dialog_ticket_desc)
        submitButton = view.findViewById(R.id.calmetec__dialog_ticket_submit)
    }

    private fun updateViews() {

        submitButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                    // When the data or its protocol is null, navigation is skipped, but the
                    // confirm click is still reported and the dialog is still dismissed.
                    val protocol = heartBeatData?.protocol
                    if (heartBeatData != null && protocol != null) {
                        // For car-list protocols, carNo and carType are read from the query
                        // string. If no car matches them, the user is sent to the coupon page with
                        // true as its flag.
                        if (protocol.contains("http://wz.nav.example/car/wz-list/view")) {
                            val uri = Uri.parse(protocol)
                            val carNo = uri.getQueryParameter("carNo")
                            val carType = uri.getQueryParameter("carType")
                            if (!VehicleRepository.getInstance().hasCar(carNo, carType)) {
                                // 跳出优惠券页
                                MyCouponActivity.start(activity, true)
                            } else {
                                ActivityRouter.navigate(protocol)
                            }
                        } else {
                            ActivityRouter.navigate(protocol)
                        }
                    }

                // The type is null here when setData was never called.
                CalmetecUtils.PushDialog.clickConfirm(heartBeatData?.type)

                dismiss()
            }
        })
        closeButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Close dismisses before it reports the click, while submit reports first and then
                // dismisses.
                dismiss()

                CalmetecUtils.PushDialog.clickClose(heartBeatData?.type)
            }
        })

        val data = heartBeatData
        submitButton?.setText(data?.btnText)

        if (data != null) {
            val image = data.img
            image?.let {
                // 按图片宽高比计算背景图尺寸
                val bgImageWidth = FragmentDialogHelper.getScreenWidth() - dpToPx(40)
                // These checks prevent a division by zero and negative sizes. When any of them
                // fails, the layout's own size is kept.
                if (bgImageWidth > 0 && it.height > 0 && it.width > 0) {
                    // Integer arithmetic truncates the result, so the height can be up to one
                    // pixel short of the exact ratio.
                    val bgImageHeight = bgImageWidth * it.height / it.width
                    bgImage?.let { bgImage ->
                        bgImage.getLayoutParams()?.apply { this.height = bgImageHeight }
                    }
                    bgImage?.let { bgImage ->
                        bgImage.getLayoutParams()?.apply { this.width = bgImageWidth }
                    }
                    bgImage?.requestLayout()
                }
            }

            // The url is passed even when image is null, so a null url reaches loadImage.
            bgImage?.loadImage(image?.url, -1)
            titleView?.text = data.title
            descView?.text = data.description

        }
    }

    private fun dpToPx(dp: Int): Int {
        val resources = CallalinConfig.getContext().getResources()
        val px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.getDisplayMetrics())
        // The conversion truncates toward zero, so fractional pixels are dropped.
        return px.toInt()
    }

    fun setData(heartBeatData: HeartBeatData) {
        this.heartBeatData = heartBeatData
    }

    override fun onStart() {
        super.onStart()
        // The dialog's own window is used when the dialog exists; otherwise the host activity's
        // window is used.
        val window = if (dialog != null) dialog.window else activity?.window
        if (window != null) {
            val p = window.attributes
            p.width = width
            p.height = height
            p.gravity = gravity
            window.attributes = p
            window.setBackgroundDrawableResource(getBackgroundResId())
        }
    }
}
