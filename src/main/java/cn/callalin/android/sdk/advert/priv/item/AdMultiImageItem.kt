/*
 * Renders a multi-image advert item. The constructor caches the avatar, title, description, tag,
 * divider, cover and image-container views. display() fills the avatar and text from an
 * AdItemHandler. It then rebuilds the horizontal container, adding one equal-width image per entry
 * stored in the load result under the item's advert id. Only when such entries exist does it bind
 * the tag and apply the colour config. release() frees any AdImageView children and empties the
 * container. setUIConfig only acts on an AdItemFlowUIConfig.
 */
package cn.callalin.android.sdk.advert.priv.item

import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.support.annotation.RestrictTo
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.callalin.android.advert_sdk.R
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.core.utils.CollectionUtils
import cn.callalin.android.core.utils.StringUtils
import cn.callalin.android.sdk.advert.ad.AdItemFlowUIConfig
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdLoader2
import cn.callalin.android.sdk.advert.ad.AdMarker
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.advert.view.AdImageView
import cn.callalin.android.sdk.advert.view.SmartImageView
import adtag.AdTagBinder
import advert.support.AdUtils
import advert.support.ImageLoader

/**
 * 多图样式
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdMultiImageItem(view: View, ad: Ad?, item: AdItem?, adOptions: AdOptions, adViewInId: Int,
                       position: Int, adRequestResult: AdLoader2.AdLoadResult)
    : AbstractAdItemView(view, ad, item, adOptions, adViewInId, position, adRequestResult) {

    // 头像
    private val avatarCover: ImageView
    private val imageCover: View?
    private val avatar: AdImageView
    private val divider: View?
    private val title: TextView
    private val imagesContainer: LinearLayout
    private val adTag: TextView
    private val description: TextView

    /**
     * Each non-null cast throws if the inflated layout lacks that id. imageCover and divider are
     * kept nullable here, yet setUIConfig dereferences both with !!, so colouring requires both to
     * exist.
     */
    init {
        avatarCover = view.findViewById<View>(R.id.avatar_cover) as ImageView
        imageCover = view.findViewById(R.id.images_cover)
        avatar = view.findViewById<View>(R.id.avatar) as AdImageView
        divider = view.findViewById(R.id.divider)
        title = view.findViewById<View>(R.id.title) as TextView
        imagesContainer = view.findViewById<View>(R.id.images_container) as LinearLayout
        adTag = view.findViewById<View>(R.id.ad_tag) as TextView
        description = view.findViewById<View>(R.id.description) as TextView
    }

    /**
     * A null marker, or any type other than AdItemFlowUIConfig, leaves every view unchanged. The
     * avatar cover gets a circle bitmap in the image-cover colour, sized from the avatar dimension
     * resource. The images cover gets the same colour as a flat background.
     */
    fun setUIConfig(uiConfig: AdMarker?) {
        if (uiConfig is AdItemFlowUIConfig) {
            val uiConfig = uiConfig as AdItemFlowUIConfig?
            val avatarSize = CallalinConfig.getContext().getResources()
                    .getDimension(R.dimen.adsdk__ad_item_flow_new_avatar_size).toInt()
            avatarCover.setImageBitmap(AdUtils.createCircleBitmap(uiConfig!!.getImageCoverColor(), avatarSize))
            imageCover!!.setBackgroundDrawable(ColorDrawable(uiConfig!!.getImageCoverColor()))
            divider!!.setBackgroundColor(uiConfig!!.getDividerColor())
            title.setTextColor(uiConfig!!.getTitleTextColor())
            description.setTextColor(uiConfig!!.getContentTextColor())
            adTag.setTextColor(uiConfig!!.getSpreadTextColor())
            view.setBackgroundColor(uiConfig!!.getBackgroundColor())

            adOptions.setUIConfig(uiConfig, false)
        }
    }

    override fun display() {
        updateUI()
    }

    /**
     * 更新UI
     */
    private fun updateUI() {
        // With a null ad or an empty list nothing is touched, so the view keeps whatever
        // visibility and content it had.
        if (ad != null && !CollectionUtils.isEmpty(ad.list)) {
            val adItemHandler = AdItemHandler(adViewInnerId, ad, item, adOptions)
            view.visibility = View.VISIBLE

            // 图像(头像/Logo)
            if (StringUtils.isNotEmpty(adItemHandler.icon)) {
                ImageLoader.displayImage(avatar, adItemHandler.icon)
            } else {
                avatar.visibility = View.INVISIBLE
            }

            // 广告标题
            title.text = adItemHandler.adTitle

            // 描述信息
            if (StringUtils.isNotEmpty(adItemHandler.adDescription)) {
                description.text = adItemHandler.adDescription
                description.visibility = View.VISIBLE
            } else {
                description.visibility = View.GONE
            }

            // Images Items.
            imagesContainer.removeAllViews()

            // A null or empty label yields empty text rather than a missing value.
            adTag.text = if (StringUtils.isEmpty(item?.label)) "" else item?.label

            val mutableListMap = adRequestResult.imageItems;
            // A null item falls back to key 0. Each entry of the list pairs a possibly preloaded
            // bitmap with its image URL.
            val bitmapUrlPair = mutableListMap.get(item?.advertId ?: 0)
            if (bitmapUrlPair != null) {
                for (index in bitmapUrlPair.indices) {
                    // Only the last image gets no right margin. With three entries, indices 0 and
                    // 1 get the gap and index 2 does not.
                    imagesContainer.addView(createImageView(bitmapUrlPair[index].bitmap, bitmapUrlPair[index].image, index != bitmapUrlPair.size - 1))
                }
                AdTagBinder.bind(this.adItemHandler, adTag)
                // Tag binding and colours are applied only when images were found for this advert.
                setUIConfig(adOptions.uiConfig)
            }
        }
    }

    override fun release() {
        if (imagesContainer == null) {
            return
        }
        /* 遍历图片容器的子视图，逐个释放 */
        val children = (0 until imagesContainer.childCount).map { imagesContainer.getChildAt(it) }
        // Children are collected into a list before iterating, so release calls do not run against
        // the live child indices.
        for (child in children) {
            if (child is AdImageView) {
                child.release()
            }
        }
        imagesContainer.removeAllViews()
    }

    /**
     * Width 0 with weight 1 splits the container width evenly among all added images. The 10 is
     * passed straight to setMargins, which takes pixels.
     */
    private fun createImageView(small: Bitmap?, imageUrl: String, needMargin: Boolean): View {
        val imageView = SmartImageView(view.getContext())
        val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.weight = 1f
        params.setMargins(0, 0, (if (needMargin) 10 else 0), 0)
        imageView.layoutParams = params
        imageView.setImageBitmap(small)
        // A preloaded bitmap is shown as is; only when it is missing is the image fetched from its
        // URL.
        if (small == null) {
            ImageLoader.displayImage(imageUrl, imageView, null)
        }
        return imageView
    }

}
