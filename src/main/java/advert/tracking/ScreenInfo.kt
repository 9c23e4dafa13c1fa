/*
 * Works out the screen width and the height left for a full-screen startup ad, and caches both in
 * the mutable width and height fields. measureAdSize reads the display size and subtracts a notch
 * height read by reflection. It then subtracts the height of either a measured custom bottom view
 * or a default bottom image scaled to the screen width. The results stay 0 until a call with
 * AdOptionsStartupImpl stores non-zero values, and after that later calls return at once.
 */
package advert.tracking

import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.AdOptionsStartupImpl
import cn.callalin.android.sdk.advert.image.calc.ImageCalculators
import java.lang.reflect.Method

object ScreenInfo {

    var width: Int = 0

    var height: Int = 0


    /**
     * 计算全屏出现时广告内容可展示的最大高度
     */
    fun measureAdSize(adOptions: AdOptions) {

        // Returns early when both values are already set or when the options are not startup
        // options. The bottom-disabled path stores height 0, so those calls redo the measurement
        // every time.
        if (width != 0 && height != 0 || adOptions !is AdOptionsStartupImpl) {
            return
        }

        val context = CallalinConfig.getContext()
        // readNotchSize returns {0, 0} on any failure, so screenHeight then equals the raw display
        // height.
        val notchSize: IntArray = readNotchSize(context)

        val screenWith = CallalinConfig.getContext().resources.displayMetrics.widthPixels

        //使用屏幕高度，去除刘海
        val screenHeight: Int =
            CallalinConfig.getContext().resources.displayMetrics.heightPixels - notchSize[1]

        var adHeight = 0
        val adOption: AdOptionsStartupImpl = adOptions
        if (adOption.isEnableStartUpBottom) {
            val bottomView = adOptions.bottomView

            if (bottomView != null) {
                // The width spec adds the EXACTLY mode bits to the screen width, while the screen
                // height is passed as the height spec unchanged.
                bottomView.measure(View.MeasureSpec.EXACTLY + screenWith, screenHeight)
                adHeight = screenHeight - bottomView.measuredHeight
            } else {
                val defaultBottomImageId: Int = adOption.defaultBottomImageId
                // A resource id of 0 means there is no default image, so adHeight stays 0.
                if (defaultBottomImageId != 0) {
                    //BitmapFactory解码图片
                    val imageHeight: Int = calcImageHeight(screenWith, defaultBottomImageId)

                    // Example: display height 2000 and notch height 80 give 1920; a scaled image
                    // height of 300 then leaves 1620 for the ad.
                    adHeight = screenHeight - imageHeight
                }
            }
        }

        width = screenWith
        height = adHeight
    }

    /**
     * Decodes only the image bounds, because inJustDecodeBounds is set, so no bitmap is kept. It
     * then scales those bounds through the calculator to the container width and returns the
     * resulting height.
     */
    private fun calcImageHeight(containerWidth: Int, resId: Int): Int {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(CallalinConfig.getContext().resources, resId, options)

        val imageCalculator = ImageCalculators.create()
        imageCalculator.imageHeight = options.outHeight
        imageCalculator.imageWidth = options.outWidth
        imageCalculator.containerHeight = 0
        imageCalculator.containerWidth = containerWidth
        imageCalculator.calculate()
        return imageCalculator.resultImageHeight
    }

    /**
     * 通过反射获取刘海屏尺寸
     *
     * @param context 上下文
     * @return 刘海尺寸 { width, height }，失败返回 { 0, 0 }
     */
    private fun readNotchSize(context: Context): IntArray {
        // The return inside finally yields ret whatever happens, so a missing class, a missing
        // method or a bad cast all give {0, 0}.
        var ret = intArrayOf(0, 0)
        try {
            try {
                val cl: ClassLoader = context.classLoader
                val hwNotchSizeUtil: Class<*> = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil")
                val get: Method = hwNotchSizeUtil.getMethod("getNotchSize")
                ret = get.invoke(hwNotchSizeUtil) as IntArray
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            return ret
        }
    }
}
