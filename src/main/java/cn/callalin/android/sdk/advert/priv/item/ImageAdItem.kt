/*
 * Binds a single image ad into its view. The label text comes from an AdItemHandler built from the
 * ad, the item and the options. The image view first shows the inherited bitmap and is then loaded
 * from the item's URL, and both the image and close views get do-nothing listeners. The image and
 * host backgrounds are made transparent. The image view is looked up only in display(), so
 * release() does nothing before display() runs.
 */
package cn.callalin.android.sdk.advert.priv.item

import android.graphics.Color
import android.support.annotation.RestrictTo
import android.view.View
import android.widget.TextView

import advert.support.ImageLoader
import cn.callalin.android.advert_sdk.R
import cn.callalin.android.core.utils.StringUtils
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdLoader2.AdLoadResult
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.advert.view.AdImageView

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class ImageAdItem(
        view: View,
        ad: Ad?,
        item: AdItem?,
        adOptions: AdOptions,
        adViewInnerId: Int,
        position: Int,
        adRequestResult: AdLoadResult)
    : AbstractAdItemView(view, ad, item, adOptions, adViewInnerId, position, adRequestResult) {

    private var imageView: AdImageView? = null

    override fun release() {
        if (imageView != null) {
            imageView!!.release()
        }
    }

    override fun display() {
        val adItemHandler = AdItemHandler(adViewInnerId, ad, item, adOptions)

        // 初始化label
        val labelView = view.findViewById(R.id.label) as TextView
        if (StringUtils.isEmpty(adItemHandler.label)) {
            labelView.visibility = View.INVISIBLE
        } else {
            labelView.visibility = View.VISIBLE
            labelView.text = adItemHandler.label
        }

        // 初始化image
        imageView = view.findViewById(R.id.image) as AdImageView
        imageView?.setImageBitmap(image)

        // 加载图片
        if (item != null) {
            // The URL is passed on as it is, even when null or empty; no load happens when the
            // item is null.
            ImageLoader.loadImage(item!!.imageUrl, imageView, null)
        }

        imageView!!.setOnClickListener(ImageAdNoopClickListener)

        val closeView = view.findViewById<View>(R.id.close)
        closeView.setOnClickListener(ImageAdCloseClickListener)

        imageView!!.setBackgroundColor(Color.TRANSPARENT)
        view.setBackgroundColor(Color.TRANSPARENT)
    }
}
