/*
 * Hides an AdView in the header of a TouchWrapperView and reveals it when the user pulls the list
 * down, or once through an automatic peek. bind must run first: it creates the AdView, hands the
 * container to HeaderAnimController and wires PullInterceptor with a gate and a release callback.
 * The gate is true when the ad is loaded and the caller allows showing it. requestAd loads through
 * AdManager, and its callbacks switch container.interceptTouch and adLoaded. autoShow runs on
 * whichever comes last: the caller's readiness or the finished load.
 */
package cn.callalin.android.sdk.advert.ad.pull

import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.FrameLayout
import cn.callalin.android.core.utils.DimenUtils
import cn.callalin.android.core.utils.LogUtils
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdLoadCallback2
import cn.callalin.android.sdk.advert.ad.AdManager
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.AdView

/**
 * 列表头部添加的广告类
 * 广告隐藏在头部，下拉时显示广告
 */
class AdHeader {
    companion object {
        internal var slideHeightRatio = 0.3125f //滑动到的高度占广告高度的比率
        /**
         * Example: with a 320 px header, releasing a pull past 224 px fires a click on the current
         * ad item.
         */
        internal var slideRatio = 0.7f //下拉超过广告高度的此比率时触发广告点击
        /**
         * Held in the companion, so once any instance has peeked or the user left the app, no
         * instance peeks again in this process.
         */
        private var hadSlideOnce = false //有没有滚动出来过一次
        internal var TAG = "AdHeader"

        /**
         * Depth-first search returning the view itself or the first AbsListView or RecyclerView
         * below it, or null when there is none.
         */
        internal fun findScrollableView(view: View?): ViewGroup? {
            if (view == null) return null
            if (view is AbsListView || view is RecyclerView) return view
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    val tmp = findScrollableView(view.getChildAt(i))
                    if (tmp != null) return tmp
                }
            }
            return null
        }
    }


    private lateinit var container: TouchWrapperView
    private lateinit var adView: AdView

    private var adLoaded = false //广告有没有加载完
    private var adLoading = false
    private var readyToShowAd = false //外界是否允许展示广告
    private var adLoadTime: Long = 0 //广告加载完成的时刻
    private var adOptions: AdOptions? = null
    private val pullInterceptor = PullInterceptor()
    private val animController = HeaderAnimController()

    private var handler = Handler()

    /**
     * 绑定容器
     */
    fun bind(container: TouchWrapperView) {

        this@AdHeader.container = container
        container.interceptTouch = false
        adView = AdView(container.context)
        container.headerContainer.addView(adView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT))
        animController.bindContainer(container)
        // The gate is evaluated on each intercept decision, so it follows the current state. The
        // release callback gets the scroll value at release, may click the ad, then reloads with
        // the last options unless the peek animation is running.
        pullInterceptor.bind(container, animController, { adLoaded && readyToShowAd }
        ) { scrollY ->
            if (scrollY > Math.abs(container.headerContainer.measuredHeight * slideRatio).toInt()) {
                adView.fireCurrentItemClick()
            }
            if (!animController.sliding) {
                requestAd(adOptions, false)
            }
        }
    }


    /**
     * 当是否需要展示广告需要让外界决定时使用
     * 可以在初始化adView之前调用
     * @param ready 是否可以展示广告
     */
    fun onReadyToShow(ready: Boolean) {
        this@AdHeader.readyToShowAd = ready
        autoShow()
    }

    /**
     * 设置最小拦截距离(dp)，小于此距离时不拦截触摸事件
     */
    fun setInterceptMinDp(dp: Int) {
        pullInterceptor.interceptMinY = DimenUtils.dip2px(dp.toFloat())
    }

    /**
     * 加载指定请求参数的广告，加载完成后尝试自动展现
     */
    fun loadAd(adOptions: AdOptions?) {
        requestAd(adOptions, true)
    }

    private fun requestAd(options: AdOptions?, showAfterLoad: Boolean = true) {
        if (options == null) return

        // A null options does nothing, and a request made while one is in flight is dropped.
        // adLoading stays true until onAdLoaded or onReceiveError.
        if (adLoading) {
            LogUtils.e(TAG, "ad already loading...........")
            return
        }
        LogUtils.e(TAG, "ad loading...........")
        adOptions = options
        adLoading = true
        adView.post { loadAdView(options, showAfterLoad) }
    }

    private fun loadAdView(options: AdOptions, showAfterLoad: Boolean = true) {
        AdManager.getInstance().loadAd(adView, options, object : AdLoadCallback2 {
            override fun onAdDismiss() {
                container.interceptTouch = false
                adLoaded = false
            }

            override fun onAdLoaded(adItemHandlers: List<AdItemHandler>?) {
                LogUtils.e(TAG, "ad loaded...........")
                adLoaded = true
                adLoading = false
                // The load time is shared with PullInterceptor, so both autoShow and interception
                // skip a gesture whose touch-down came before the ad arrived.
                adLoadTime = System.currentTimeMillis()
                pullInterceptor.adLoadTime = adLoadTime
                container.interceptTouch = true
                if (showAfterLoad)
                    autoShow()
            }

            override fun onLeaveApp() {
                //离开应用后不再自动滑出广告
                hadSlideOnce = true
            }

            override fun onReceiveError(t: Throwable?) {
                container.interceptTouch = false
                adLoading = false
                adLoaded = false
            }
        })
    }


    /**
     * 只能自动展示一次
     * 会检测用户是否滑动内部容器，如果在头部开始了滑动时不会滑出广告
     */
    private fun autoShow() {
        if (!readyToShowAd || !adLoaded || hadSlideOnce) {
            LogUtils.e(TAG, "handleAutoShow:readyToShowAd=" + readyToShowAd + ",adLoaded=" + adLoaded + ",hadSlideOnce=" + hadSlideOnce)
            return
        }
        if (container.isSlideDown()) {
            LogUtils.e(TAG, "handleAutoShow: touching not slide down")
            return
        }
        // Example: a touch-down at 1000 and a load at 1500 abort the peek; a downActionTime of 0
        // means no touch was recorded.
        if (container.downActionTime != 0L && adLoadTime > container.downActionTime) {
            LogUtils.e(TAG, "handleAutoShow:ad load after touch event ,abort  this time")
            return
        }
        val contentView = container.contentContainer.getChildAt(0)
        var offY = 0
        val list = findScrollableView(contentView)
        // A non-zero top offset on the list's first child means the list is not resting at its
        // top, so the peek is skipped.
        if (list != null && list.childCount != 0) {
            offY = Math.abs(list.getChildAt(0).top)
        }
        if (offY > 0) {
            LogUtils.e(TAG, "handleAutoShow: scroll y off " + offY + ",abort slide.")
            return
        }
        // An unmeasured header would give a peek height of 0, so autoShow retries every second
        // until some check settles it.
        if (container.headerContainer.measuredHeight == 0) {
            handler.postDelayed({
                autoShow()
            }, 1000L)
            return
        }
        //滚动一小段动画然后弹回
        animController.animateExpand()
        hadSlideOnce = true
    }


}
