/*
 * Renders a single-image advert item from the first entry of the ad's list. display() fills the
 * title, label, description and image. It then scales the image view's height to keep the bitmap's
 * aspect ratio at the exact width carried in viewWidth. The bitmap size comes either from an
 * already held bitmap or from the image loader callback. The callback stores the size and reruns
 * the height adjustment. release() forwards to the image view.
 */
package cn.callalin.android.sdk.advert.priv.item

import android.graphics.Bitmap
import android.support.annotation.RestrictTo
import android.view.View
import android.widget.TextView

import cn.callalin.android.advert_sdk.R
import cn.callalin.android.core.utils.CollectionUtils
import cn.callalin.android.core.utils.StringUtils
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdLoader2
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.advert.bean.AdItemImages
import cn.callalin.android.sdk.advert.view.AdImageView
import cn.callalin.android.sdk.advert.view.ImageLoadListener
import advert.support.ImageLoader

/**
 * 单图样式
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdSingleImageItem(view: View, ad: Ad?, item: AdItem?, adOptions: AdOptions, adViewInId: Int,
                        position: Int, adRequestResult: AdLoader2.AdLoadResult)
    : AbstractAdItemView(view, ad, item, adOptions, adViewInId, position, adRequestResult) {

    /**
     * These stay 0 until a bitmap is known, and adjustImageHeight does nothing while imageHeight
     * is 0.
     */
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0

    // 标题
    private val titleView: TextView = view.findViewById<View>(R.id.title) as TextView
    // 图片
    private val adImageView: AdImageView = view.findViewById<View>(R.id.adImageView) as AdImageView
    // 推广
    private val labelView: TextView = view.findViewById<View>(R.id.label) as TextView
    // 描述
    private val descriptionView: TextView = view.findViewById<View>(R.id.description) as TextView

    override fun display() {
        updateUI()
        // This runs after updateUI so it can use the size of a bitmap that is already held. The
        // load callback records the size and adjusts the height again when the image arrives.
        adjustImageHeight()
    }

    /**
     * 更新UI
     */
    private fun updateUI() {
        if (ad != null && !CollectionUtils.isEmpty(ad.list)) {
            // The handler and the image list both use ad.list[0] rather than the item passed to
            // the constructor. The label below still reads from that item.
            val adItemHandler = AdItemHandler(0, ad, ad.list[0], adOptions)

            //init imageviews
            val images: MutableList<AdItemImages> = ad.list[0].allImages
            if (CollectionUtils.isNotEmpty(images)) {
                // A bitmap already held is shown at once and its size recorded, and the URL load
                // still runs afterwards.
                if (image != null) {
                    imageWidth = image!!.width
                    imageHeight = image!!.height
                    adImageView.setImageBitmap(image)
                }
                ImageLoader.displayImage(images[0].image, adImageView, object : ImageLoadListener {
                    override fun onLoadingStarted(imageUri: String?, view: View) {
                    }

                    // A null result leaves the recorded size and the view height unchanged.
                    override fun onLoadingComplete(imageUri: String?, view: View, loadedImage: Bitmap?) {
                        if (loadedImage != null) {
                            imageWidth = loadedImage.width
                            imageHeight = loadedImage.height
                            adjustImageHeight()
                        }
                    }
                })
                adImageView.visibility = View.VISIBLE
            } else {
                adImageView.visibility = View.GONE
            }
            // 推广标签
            val hideLabelForOuterSite = StringUtils.isEmpty(item?.label)
            labelView.text = if (hideLabelForOuterSite) "" else item?.label
            labelView.visibility = if (hideLabelForOuterSite) View.INVISIBLE else View.VISIBLE
            // 标题
            titleView.text = adItemHandler.adTitle
            titleView.visibility = if (StringUtils.isEmpty(adItemHandler.adTitle)) View.INVISIBLE else View.VISIBLE
            if (StringUtils.isNotEmpty(adItemHandler.adDescription)) {
                descriptionView.text = adItemHandler.adDescription
                descriptionView.visibility = View.VISIBLE
            } else {
                descriptionView.visibility = View.GONE
            }
        }
    }

    override fun release() {
        adImageView?.release()
    }

    private fun adjustImageHeight() {
        // viewWidth is read as a MeasureSpec. Only an EXACTLY mode with a positive size lets the
        // height be computed.
        val specMode = View.MeasureSpec.getMode(viewWidth)
        val specSize = View.MeasureSpec.getSize(viewWidth)
        if (specMode == View.MeasureSpec.EXACTLY && specSize > 0 && imageHeight > 0) {
            // The height is the image height over the image width times the view width, rounded. A
            // 600x400 bitmap in a 1080 px view gives 400/600*1080 + 0.5, which is 720.
            val imageShowHeight = (1.0f * imageHeight / imageWidth * specSize + 0.5f).toInt()

            adImageView.layoutParams.width = specSize
            adImageView.layoutParams.height = imageShowHeight
            // Assigning the same params object back makes the view request a new layout, so the
            // changed width and height take effect.
            adImageView.layoutParams = adImageView.layoutParams
        }
    }
}
