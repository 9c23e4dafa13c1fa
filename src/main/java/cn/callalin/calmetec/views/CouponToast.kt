/*
 * Shows a closable coupon banner inside the given root view. Its text comes from an asynchronous
 * ApiTask that runs CouponApi, and the banner fades out five seconds after it appears. show() does
 * nothing while the banner is visible. A loaded string is applied only when it is non-empty and
 * the argument differs from the one recorded by the previous completed load. fadeToken ties each
 * delayed fade to the latest display, and hide() removes the banner at once.
 */
package cn.callalin.calmetec.views

import android.text.TextUtils
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView

import cn.callalin.android.core.utils.MainThreadUtils
import cn.callalin.android.core.utils.StringUtils
import cn.callalin.calmetec.R
import cn.callalin.calmetec.coupon.data.CouponApi
import cn.callalin.calmetec.utils.ApiCallable
import cn.callalin.calmetec.utils.ApiTask
import cn.callalin.calmetec.utils.ResultConsumer

import org.apache.http.message.BasicNameValuePair

class CouponToast(rootView: View) {

    private var toastView: View? = null
    private var closeButton: View? = null
    private var toastText: TextView? = null

    private var lastText: String? = null

    /**
     * Incremented on each display, and a pending fade acts only if its captured value still
     * matches. Example: token 1 is set, the user closes the banner and a new display sets 2; the
     * first timer, holding 1, then does nothing.
     */
    private var fadeToken = 0

    init {
        toastView = rootView.findViewById(R.id.calmetec__coupon_toast)
        closeButton = rootView.findViewById(R.id.calmetec__coupon_toast_close)
        closeButton?.setOnClickListener { toastView?.visibility = View.GONE }
        toastText = rootView.findViewById(R.id.calmetec__coupon_toast_text)
    }

    fun hide() {
        toastView?.clearAnimation()
        toastView?.visibility = View.GONE
    }

    fun show(text: String?) {
        // Returns early while the banner is showing, so a repeated call neither reloads nor
        // restarts the fade timer.
        if (toastView != null && toastView!!.visibility == View.VISIBLE) {
            return
        }

        ApiTask(this, null, CouponTextLoader)
                .onSuccess(ResultConsumer<String> {
                    // The banner shows the loaded string; `text` only gates the display by
                    // comparison, so the same argument twice in a row shows nothing.
                    if (StringUtils.isNotEmpty(it) && !TextUtils.equals(lastText, text)) {
                        toastText?.text = it
                        toastView?.visibility = View.VISIBLE
                        val token = ++fadeToken

                        // Fade the toast out after five seconds if it is still visible
                        MainThreadUtils.postDelayed(Runnable {
                            // Skips the fade if a newer display replaced this one or the user
                            // already closed the banner.
                            if (token == fadeToken && toastView != null && toastView!!.visibility == View.VISIBLE) {
                                val hideAnim = AlphaAnimation(1.0f, 0.0f)
                                hideAnim.duration = 300
                                hideAnim.setAnimationListener(object : Animation.AnimationListener {
                                    override fun onAnimationStart(animation: Animation) {}

                                    // Setting GONE after the 300 ms fade keeps the view from
                                    // returning to full opacity once the animation ends.
                                    override fun onAnimationEnd(animation: Animation) {
                                        toastView?.visibility = View.GONE
                                    }

                                    override fun onAnimationRepeat(animation: Animation) {}
                                })
                                toastView?.startAnimation(hideAnim)
                            }
                        }, 5000)
                    }
                    // Recorded even when the loaded string was empty.
                    lastText = text
                })
                .execute()
    }

    /**
     * Ignores its argument (ApiTask is given null) and returns the coupon text, which may be null
     * or empty.
     */
    private object CouponTextLoader : ApiCallable<BasicNameValuePair, String> {
        override fun call(e: BasicNameValuePair?): String? {
            return CouponApi().bestCoupon
        }
    }
}
