/*
 * Animates the container's vertical scroll to peek at the header. animateExpand scrolls to
 * slideHeightRatio of the header height over 600 ms, waits one second, then animateCollapse
 * returns to 0 over 400 ms. sliding is true from the start of expand to the end of collapse, and
 * bindContainer must be called first.
 */
package cn.callalin.android.sdk.advert.ad.pull

import android.animation.ValueAnimator
import android.os.Handler

internal class HeaderAnimController {

    private lateinit var container: TouchWrapperView

    internal var sliding = false

    private var handler = Handler()

    fun bindContainer(container: TouchWrapperView) {
        this@HeaderAnimController.container = container
    }

    fun animateCollapse() {
        val animator = ValueAnimator.ofInt(Math.abs(container.scrollY), 0)
        animator.addUpdateListener { anim ->
            container.scrollTo(0, -(anim.animatedValue as Int))
            // The last frame snaps to 0 and clears sliding, so a collapse also ends a manual pull.
            if (anim.animatedFraction == 1f) {
                container.scrollTo(0, 0)
                sliding = false
            }
        }
        animator.duration = 400
        animator.start()
    }

    /** 自动下滑弹出广告 */
    fun animateExpand() {
        val adHeight = container.headerContainer.measuredHeight.toFloat()
        val animator = ValueAnimator.ofInt(0, (adHeight * AdHeader.slideHeightRatio).toInt())
        sliding = true
        animator.addUpdateListener { anim ->
            container.scrollTo(0, -(anim.animatedValue as Int))
            if (anim.animatedFraction == 1f) {
                handler.postDelayed({
                    animateCollapse()
                }, 1000L)
            }
        }
        animator.duration = 600
        animator.start()
    }
}
