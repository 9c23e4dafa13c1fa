/*
 * Base for ad item views. It holds the inflated view, the ad, the item, the options, the target
 * size and the load result, and builds an AdItemHandler when constructed. It resolves bitmaps by
 * matching URLs against images that the load result already holds for the item's advertId.
 * Subclasses fill the view in display.
 */
package cn.callalin.android.sdk.advert.priv.item

import android.graphics.Bitmap
import android.support.annotation.RestrictTo
import android.view.View
import cn.callalin.android.core.utils.StringUtils
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdLoader2
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.Releasable
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem

/**
 * 广告条目视图的基类，绑定广告数据并提供已加载的图片
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
abstract class AbstractAdItemView(
        protected val view: View,
        protected val ad: Ad?,
        protected val item: AdItem?,
        protected val adOptions: AdOptions,
        protected val viewWidth: Int,
        protected val viewHeight: Int,
        protected val adRequestResult: AdLoader2.AdLoadResult) : Releasable {
    /**
     * No code in this class assigns this, so it is still 0 when init passes it to AdItemHandler.
     */
    protected var adViewInnerId: Int = 0
        private set
    protected val adItemHandler: AdItemHandler

    /**
     * Recomputed on every read from the load result, and null when item is null.
     */
    val iconBitmap: Bitmap?
        get() = getBitmapByUrl(if (item == null) null else item.iconUrl)

    val image: Bitmap?
        get() = getBitmapByUrl(if (item == null) null else item.imageUrl)

    init {
        this.adItemHandler = AdItemHandler(adViewInnerId, ad, item, adOptions)
    }

    abstract fun display()

    /**
     * Returns null for a null or empty url or a null item. Otherwise it looks up imageItems by
     * item.advertId and returns the bitmap of the first entry whose image equals url exactly. It
     * returns null if nothing matches, and it never loads anything itself.
     */
    fun getBitmapByUrl(url: String?): Bitmap? {
        return if (url == null || item == null || StringUtils.isEmpty(url)) {
            null
        } else {
            val imageUrls = adRequestResult.imageItems.get(item.advertId)
            if (imageUrls != null) {
                for (imageTag in imageUrls) {
                    if (url == imageTag.image) {
                        return imageTag.bitmap
                    }
                }
            }
            null
        }

    }
}
