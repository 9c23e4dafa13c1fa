/*
 * Binds one ad item to a flow-style row. The constructor looks up the child views, and display()
 * fills the title, description, tag, avatar and a row of images. setUIConfig recolors those views
 * from an AdItemFlowUIConfig. Images come from adRequestResult.imageItems, keyed by the item's
 * advertId, and the tag binding and color config run only after the images are added. release()
 * frees AdImageView children, empties the image row and unregisters from UiConfigEvent.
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

import advert.support.AdUtils
import advert.support.ImageLoader
import adtag.AdTagBinder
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
import cn.callalin.android.sdk.advert.event.EventCenter
import cn.callalin.android.sdk.advert.event.target.UiConfigEvent
import cn.callalin.android.sdk.advert.view.AdImageView
import cn.callalin.android.sdk.advert.view.SmartImageView

@RestrictTo(RestrictTo.Scope.LIBRARY)
class FlowAdItemView(view: View,
                     ad: Ad?,
                     item: AdItem?,
                     adOptions: AdOptions,
                     adIndex: Int,
                     adCount: Int,
                     adRequestResult: AdLoader2.AdLoadResult
) : AbstractAdItemView(view, ad, item, adOptions, adIndex, adCount, adRequestResult) {

    private var avatarCover: ImageView? = null
    private var imageCover: View? = null
    private var avatar: AdImageView? = null
    private var divider: View? = null
    private var title: TextView? = null
    private var imagesContainer: LinearLayout? = null
    private var adTag: TextView? = null
    private var description: TextView? = null

    init {
        // Clears the skip-drawing flag so the root view's onDraw is called rather than skipped.
        view.setWillNotDraw(false)
        // The casts require the layout to hold these ids with these widget types, or construction
        // throws; imageCover and divider are taken uncast as plain View.
        avatarCover = view.findViewById(R.id.avatar_cover) as ImageView
        imageCover = view.findViewById(R.id.images_cover)
        avatar = view.findViewById(R.id.avatar) as AdImageView
        divider = view.findViewById(R.id.divider)
        title = view.findViewById(R.id.title) as TextView
        imagesContainer = view.findViewById(R.id.images_container) as LinearLayout
        adTag = view.findViewById(R.id.ad_tag) as TextView
        description = view.findViewById(R.id.description) as TextView
    }

    /**
     * Only an AdItemFlowUIConfig has any effect; null or any other AdMarker leaves every view
     * untouched. The avatar dimension is truncated to whole pixels and sizes a circular bitmap in
     * the cover color. The config is then written back into adOptions.
     */
    fun setUIConfig(uiConfig: AdMarker?) {
        if (uiConfig is AdItemFlowUIConfig) {
            val config = uiConfig as AdItemFlowUIConfig?
            val size = CallalinConfig.getContext().resources
                    .getDimension(R.dimen.adsdk__ad_item_flow_new_avatar_size)
                    .toInt()
            avatarCover!!.setImageBitmap(AdUtils.createCircleBitmap(config!!.imageCoverColor, size))
            imageCover!!.setBackgroundDrawable(ColorDrawable(config!!.imageCoverColor))
            divider!!.setBackgroundColor(config.dividerColor)
            title!!.setTextColor(config.titleTextColor)
            description!!.setTextColor(config.contentTextColor)
            adTag!!.setTextColor(config.spreadTextColor)
            this.view.setBackgroundColor(config.backgroundColor)
            adOptions.setUIConfig(uiConfig, false)
        }
    }

    /**
     * Forwards the event's config to setUIConfig, so the same type filter applies.
     */
    private fun onUIConfigEvent(event: UiConfigEvent) {
        setUIConfig(event.uiConfig)
    }

    private fun updateUI() {
        // With no ad, or an ad whose list is empty, the row is left exactly as it was, including
        // its visibility.
        if (ad != null && !CollectionUtils.isEmpty(ad!!.getList())) {
            val adItemHandler = AdItemHandler(adViewInnerId, ad, item, adOptions)
            view.visibility = View.VISIBLE
            // An empty icon skips loading, so the avatar keeps whatever image it showed before.
            if (StringUtils.isNotEmpty(adItemHandler.icon)) {
                ImageLoader.loadImage(avatar, adItemHandler.icon)
            }
            title!!.text = adItemHandler.adTitle
            if (StringUtils.isNotEmpty(adItemHandler.adDescription)) {
                description!!.text = adItemHandler.adDescription
                description!!.visibility = View.VISIBLE
            } else {
                description!!.visibility = View.GONE
            }
            // Emptied before refilling so repeated display() calls do not stack images; the
            // removed children are not released here.
            imagesContainer!!.removeAllViews()
            val label = if (item == null) null else item!!.label
            adTag!!.text = if (StringUtils.isEmpty(label)) "" else label
            // Looks the images up by the item's advertId, or by key 0 when there is no item.
            val imageItems = adRequestResult.imageItems.get(item?.advertId ?: 0)
            if (imageItems != null) {
                // Every image except the last one gets a 10px right margin.
                // The tag binding and UI config run only when images were found, with the config
                // applied last.
                imageItems.forEachIndexed { index, imageItem -> imagesContainer!!.addView(createImageView(imageItem.bitmap, imageItem.image, index != imageItems.size - 1)) }
                //------------绑定Tag
                AdTagBinder.bind(adItemHandler, adTag)
                //------------填充uiConfig
                setUIConfig(adOptions.uiConfig)
            }
        }
    }

    /**
     * Children are copied into a list first, then each AdImageView among them is released, and
     * only then is the container emptied.
     */
    override fun release() {
        if (imagesContainer != null) {
            val oldImageViewList = ArrayList<View>()
            for (i in 0 until imagesContainer!!.childCount) {
                oldImageViewList.add(imagesContainer!!.getChildAt(i))
            }
            for (oldImageView in oldImageViewList) {
                if (oldImageView is AdImageView) {
                    oldImageView.release()
                }
            }
            imagesContainer!!.removeAllViews()
        }
        EventCenter.getDefaultManager().unregisterListener(UiConfigEvent::class.java, this)
    }

    /**
     * Width 0 with weight 1 splits the row evenly: with three images, each gets a third of the
     * width left after two 10px margins. The margin is raw pixels, not density-scaled. A preloaded
     * bitmap shows at once while the URL load starts.
     */
    private fun createImageView(bitmap: Bitmap?, imageUrl: String, addMargins: Boolean): View {
        val result = SmartImageView(view.context)
        val layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.weight = 1f
        layoutParams.setMargins(0, 0, if (addMargins) 10 else 0, 0)
        result.layoutParams = layoutParams
        result.setImageBitmap(bitmap)
        ImageLoader.loadImage(imageUrl, result, null)
        return result
    }

    override fun display() {
        updateUI()
    }
}
