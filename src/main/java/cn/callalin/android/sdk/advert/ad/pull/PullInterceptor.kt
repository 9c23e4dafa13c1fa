/*
 * Gives TouchWrapperView its pull-down rules: bind registers a touch-intercept decision, a
 * horizontal handler that always yields 0 and a vertical scroll filter. shouldInterceptTouch picks
 * which drags are captured, mainly those where the list is at its top and AdHeader's gate is true.
 * interceptScrollY clamps the pull. Once the drag stops sliding down, it starts the collapse and
 * reports the release to AdHeader.
 */
package cn.callalin.android.sdk.advert.ad.pull

import android.view.ViewGroup
import cn.callalin.android.core.utils.LogUtils

internal class PullInterceptor() {
    var adLoadTime: Long = 0
    private var readyToPullDown:(()->Boolean)? = null
    private lateinit var userReleaseTouchRunnable:(Int)->Unit
    /**
     * Found on the first list check and reused afterwards, even if the content view changes.
     */
    private var listView: ViewGroup? = null
    private lateinit var container: TouchWrapperView
    var interceptMinY = 0 //小于此距离则不拦截事件

    private lateinit var animationController: HeaderAnimController

    fun bind(container: TouchWrapperView, animController: HeaderAnimController, readyToPullDown:()->Boolean,userReleaseTouchRunnable:(Int)->Unit) {
        this@PullInterceptor.readyToPullDown = readyToPullDown
        this@PullInterceptor.container = container
        this@PullInterceptor.animationController = animController
        this@PullInterceptor.userReleaseTouchRunnable = userReleaseTouchRunnable

        // Interception starts off; AdHeader enables it once an ad loads.
        container.interceptTouch = false
        container.setOnInterceptorTouchEventHandler { _, rawY, _, _, x, y ->
            shouldInterceptTouch(rawY, x, y)
        }

        //set the interceptor to TouchWrapperView
        container.setOnScrollXEventInterceptor(EmptyScrollXInterceptor())

        container.setOnScrollYEventInterceptor { _, scrollY ->
            interceptScrollY(scrollY)
        }
    }

    /**
     * Without interception the scroll becomes 0. On release the collapse starts, and the callback
     * gets the unclamped value, which is also returned. While sliding down the value is clamped to
     * 0..header height; with a 320 px header, 400 becomes 320 and -20 becomes 0.
     */
    private fun interceptScrollY(scrollY: Int): Int {
        var sy = scrollY
        if (!container.interceptTouch) {
            LogUtils.e(AdHeader.TAG, "not intercept don't scroll")
            sy = 0
        } else {
            if (!container.isSlideDown()) {
                //开始弹回广告
                animationController.animateCollapse()
                userReleaseTouchRunnable.invoke(scrollY)
            } else {
                if (scrollY >= container.headerContainer.measuredHeight) {
                    sy = container.headerContainer.measuredHeight
                } else if (scrollY < 0) {
                    sy = 0
                }
            }
        }
        return sy
    }

    private fun shouldInterceptTouch(rawY: Int, x: Int, y: Int): Boolean {
        // Checks run in order and the first match decides; with interceptMinY 48, a rawY of 30 is
        // never intercepted.
        if (rawY < interceptMinY) {
            LogUtils.e(AdHeader.TAG, "under $interceptMinY px,not intercept")
            return false
        }
        if (container.downActionTime != 0L && adLoadTime > container.downActionTime) {
            LogUtils.e(AdHeader.TAG, "ad load after touch event ,abort intercept this time")
            return false
        }
        // Any positive rawY that passed the minimum is captured here, so the list checks below
        // only see non-positive rawY.
        if (rawY > 0) {
            LogUtils.e(AdHeader.TAG, "Ad header shown,intercept")
            return true
        }
        if (x >= y) {
            LogUtils.e(AdHeader.TAG, "Scroll to bottom action,not intercept")
            return false
        }
        if (container.contentContainer.childCount == 0) {
            LogUtils.e(AdHeader.TAG, "content container no child,intercept")
            return true
        }
        val contentView = container.contentContainer.getChildAt(0)
        if (contentView is ViewGroup) {
            if (listView == null)
                listView = AdHeader.findScrollableView(contentView)
            if (listView == null) {
                LogUtils.e(AdHeader.TAG, "list not found,intercept")
                return true
            }
            if (listView!!.childCount == 0) {
                LogUtils.e(AdHeader.TAG, "list has not child,intercept")
                return true
            }
            // Only a list whose first child sits exactly at the top, with the gate true, is
            // captured; a null gate counts as false.
            if (listView!!.getChildAt(0).top == 0) {
                if(readyToPullDown?.invoke() == true) {
                    LogUtils.e(AdHeader.TAG, "up to list top,intercept")
                    return true
                }
            }
        }
        LogUtils.e(AdHeader.TAG, "default,not intercept")
        return false
    }

    internal class EmptyScrollXInterceptor:TouchWrapperView.ScrollXEventInterceptor {
        override fun interceptScrollX(scrollX: Int, scrollY: Int): Int {
            return 0
        }
    }
}
