/*
 * Maps an AdOptions.Style to a concrete AbstractAdItemView subclass and passes every constructor
 * argument through unchanged. DIALOG is the only style that inspects the item, choosing an image
 * or a text view from its content. STARTUP and any unlisted style give null, so callers must
 * handle a missing view.
 */
package cn.callalin.android.sdk.advert.priv.item

import android.support.annotation.RestrictTo
import android.view.View
import cn.callalin.android.sdk.advert.ad.AdLoader2
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem

/**
 * 按样式创建对应的广告条目视图
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
internal object AdItemViewFactory {

    /**
     * Null is returned rather than an exception thrown for styles that have no item view.
     */
    fun createView(style: AdOptions.Style, view: View, ad: Ad?, item: AdItem?, adOptions: AdOptions, viewWidth: Int, viewHeight: Int, adRequestResult: AdLoader2.AdLoadResult): AbstractAdItemView? {
        return when (style) {
            AdOptions.Style.TEXT -> TextAdItemView2(view, ad, item, adOptions, viewWidth, viewHeight, adRequestResult)
            AdOptions.Style.FLOW_NEW -> FlowAdItemView(view, ad, item, adOptions, viewWidth, viewHeight, adRequestResult)
            AdOptions.Style.FLOW_BBX -> AdSingleImageItem(view, ad, item, adOptions, viewWidth, viewHeight, adRequestResult)
            AdOptions.Style.FLOW_NEW_2 -> FlowAdItemView2(view, ad, item, adOptions, viewWidth, viewHeight, adRequestResult)
            AdOptions.Style.FLOAT_IMAGE -> FloatImageAdItemView(view, ad, item, adOptions, viewWidth, viewHeight, adRequestResult)
            // The image variant is used only when item, its content and content.image are all
            // non-null. For example, a null item, or content without an image, gives
            // TextAdItemView.
            AdOptions.Style.DIALOG -> {
                val content = if (item == null) null else item.getContent()
                val image = content?.image
                if (image != null) {
                    ImageAdItem(view, ad, item, adOptions, viewWidth, viewHeight, adRequestResult)
                } else {
                    TextAdItemView(view, ad, item, adOptions, viewWidth, viewHeight, adRequestResult)
                }
            }
            AdOptions.Style.IMAGE_TEXT -> ImageAdItemView(view, ad, item, adOptions, viewWidth, viewHeight, adRequestResult)
            AdOptions.Style.IMAGE -> AnimatedImageAdItem(view, ad, item, adOptions, viewWidth, viewHeight, adRequestResult)
            AdOptions.Style.FLOW -> AdMultiImageItem(view, ad, item, adOptions, viewWidth, viewHeight, adRequestResult)
            AdOptions.Style.GRID -> GridAdItem(view, ad, item, adOptions, viewWidth, viewHeight, adRequestResult)
            // UNKNOWN maps to the same class as IMAGE, so an unrecognised style still renders as
            // an animated image.
            AdOptions.Style.UNKNOWN -> AnimatedImageAdItem(view, ad, item, adOptions, viewWidth, viewHeight, adRequestResult)
            AdOptions.Style.STARTUP -> null
            else -> null
        }
    }

}
