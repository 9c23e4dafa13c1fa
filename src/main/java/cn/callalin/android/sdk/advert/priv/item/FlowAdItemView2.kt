/*
 * Binds one ad item to a second flow-style row that hides the avatar area and puts a close icon on
 * the tag. display() sets the text and the close icon, then adds the images that
 * adRequestResult.imageItems holds for the item's advertId. setUIConfig recolors the views from an
 * AdItemFlow2UIConfig and may swap the close icon, but updateUI applies it only when images were
 * found. setTagClose ties the icon and its click listener to whether the ad is closeable.
 * release() frees AdImageView children, empties the image row and unregisters from UiConfigEvent.
 */
package cn.callalin.android.sdk.advert.priv.item

import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.support.annotation.RestrictTo
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import advert.support.AdUtils
import advert.support.ImageLoader
import cn.callalin.android.advert_sdk.R
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.core.utils.CollectionUtils
import cn.callalin.android.core.utils.DimenUtils
import cn.callalin.android.core.utils.StringUtils
import cn.callalin.android.sdk.advert.ad.AdItemFlow2UIConfig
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
class FlowAdItemView2(view: View,
                      ad: Ad?,
                      item: AdItem?,
                      adOptions: AdOptions,
                      adIndex: Int,
                      adCount: Int,
                      adRequestResult: AdLoader2.AdLoadResult
) : AbstractAdItemView(view, ad, item, adOptions, adIndex, adCount, adRequestResult) {

    private var avatarCover: ImageView? = null
    private var imageCover: View? = null
    private var avatar: ImageView? = null
    private var avatarContainer: View? = null
    private var divider: View? = null
    private var title: TextView? = null
    private var imagesContainer: LinearLayout? = null
    private var adTag: TextView? = null
    private var description: TextView? = null

    init {
        // Clears the skip-drawing flag so the root view's onDraw is called rather than skipped.
        view.setWillNotDraw(false)
        // Casting requires these ids with these widget types in the layout, or construction
        // throws; imageCover, avatarContainer and divider stay plain View.
        avatarCover = view.findViewById(R.id.avatar_cover) as ImageView
        imageCover = view.findViewById(R.id.images_cover)
        avatar = view.findViewById(R.id.avatar) as ImageView
        avatarContainer = view.findViewById(R.id.avatarContainer)
        divider = view.findViewById(R.id.divider)
        title = view.findViewById(R.id.title) as TextView
        imagesContainer = view.findViewById(R.id.images_container) as LinearLayout
        adTag = view.findViewById(R.id.ad_tag) as TextView
        description = view.findViewById(R.id.description) as TextView
    }

    /**
     * Only an AdItemFlow2UIConfig has any effect; null or any other AdMarker changes nothing. The
     * avatar dimension is truncated to whole pixels for the circular cover bitmap, and the config
     * is written back into adOptions.
     */
    private fun setUIConfig(uiConfig: AdMarker?) {
        if (uiConfig is AdItemFlow2UIConfig) {
            val config = uiConfig as AdItemFlow2UIConfig?
            val size = CallalinConfig.getContext().resources
                    .getDimension(R.dimen.adsdk__ad_item_flow_new_avatar_size)
                    .toInt()
            avatarCover!!.setImageBitmap(AdUtils.createCircleBitmap(config!!.imageCoverColor, size))
            imageCover!!.setBackgroundDrawable(ColorDrawable(config!!.imageCoverColor))
            divider!!.setBackgroundColor(config.dividerColor)
            title!!.setTextColor(config.titleTextColor)
            description!!.setTextColor(config.contentTextColor)
            adTag!!.setTextColor(config.spreadTextColor)
            // A closeDrawableId of 0 keeps the icon already on the tag, which is the default one
            // set in updateUI.
            if (config.closeDrawableId != 0) {
                setTagClose(config.closeDrawableId)
            }
            this.view.setBackgroundColor(config.backgroundColor)
            adOptions.setUIConfig(uiConfig, false)
        }
    }

    private fun updateUI() {
        // With no ad, or an empty ad list, nothing is changed, not even visibility.
        if (ad != null && !CollectionUtils.isEmpty(ad!!.getList())) {
            val adItemHandler = AdItemHandler(adViewInnerId, ad, item, adOptions)
            view.visibility = View.VISIBLE
            // The avatar area is hidden on every update, and this layout never loads an icon.
            avatarContainer!!.visibility = View.GONE
            title!!.text = adItemHandler.adTitle
            if (StringUtils.isNotEmpty(adItemHandler.adDescription)) {
                description!!.text = adItemHandler.adDescription
                description!!.visibility = View.VISIBLE
            } else {
                description!!.visibility = View.GONE
            }
            // Cleared before refilling so repeated display() calls do not duplicate images; the
            // removed children are not released here.
            imagesContainer!!.removeAllViews()
            val label = if (item == null) null else item!!.label
            adTag!!.text = if (StringUtils.isEmpty(label)) "" else label
            // Set on every update so the tag follows the current ad's closeable flag; a config
            // with its own close drawable replaces this later.
            setTagClose(R.drawable.adsdk__flow_new_2_close)
            // Looks the images up by the item's advertId, or by key 0 when the item is null.
            val imageItems = adRequestResult.imageItems.get(item?.advertId ?: 0)
            if (imageItems != null) {
                // Each image except the last one gets a right margin. For
                // example, with 3 images the first two get 10px. The UI config is applied only
                // when images were found.
                imageItems.forEachIndexed { index, imageItem -> imagesContainer!!.addView(createImageView(imageItem.bitmap, imageItem.image, index != imageItems.size - 1)) }
                //------------填充uiConfig
                setUIConfig(adOptions.uiConfig)
            }
        }
    }

    /**
     * For a closeable ad the tag gets the drawable and a click listener. Otherwise both are set to
     * null, which strips an icon and listener left over from an earlier ad.
     */
    private fun setTagClose(@DrawableRes drawable: Int) {
        var close: Drawable? = null
        var listener: View.OnClickListener? = null
        if (ad != null && ad!!.isCloseable) {
            close = CallalinConfig.getContext().resources.getDrawable(drawable)
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set
            // before attaching, here from dip2px(22f) by dip2px(14f).
            val width = DimenUtils.dip2px(22f)
            val height = DimenUtils.dip2px(14f)
            close!!.setBounds(0, 0, width, height)
            listener = View.OnClickListener { }
        }
        // The icon goes in the right-hand slot, after the tag text.
        adTag!!.setCompoundDrawables(null, null, close, null)
        adTag!!.setOnClickListener(listener)
    }

    /**
     * Children are copied out first, each AdImageView is released, and then the container is
     * emptied and the UiConfigEvent listener removed.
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
     * Width 0 with weight 1 shares the row equally among images. For example, two images each get
     * half the width left after one 10px raw-pixel margin. A preloaded bitmap shows at once while
     * the URL load starts.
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
