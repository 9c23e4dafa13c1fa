/*
 * Shows a floating image ad with a close button and a label taken from the inflated layout.
 * display first puts in the default image. It then shows any bitmap already in the load result,
 * and finally loads the image URL through ImageLoader. Each bitmap it receives resizes the view to
 * half its pixel size in dip, and a loaded bitmap also plays the configured animation. release
 * hands cleanup to the AdImageView.
 */
package cn.callalin.android.sdk.advert.priv.item

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.annotation.RestrictTo
import android.view.View
import android.view.animation.Animation
import android.widget.RelativeLayout
import android.widget.TextView
import cn.callalin.android.advert_sdk.R
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.core.utils.DimenUtils
import cn.callalin.android.core.utils.StringUtils
import cn.callalin.android.sdk.advert.ad.AdLoader2
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.advert.view.AdImageView
import cn.callalin.android.sdk.advert.view.ImageLoadListener
import advert.support.ImageLoader

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class FloatImageAdItemView(view: View, ad: Ad?, item: AdItem?, adOptions: AdOptions, viewWidth: Int, viewHeight: Int, adRequestResult: AdLoader2.AdLoadResult) : AbstractAdItemView(view, ad, item, adOptions, viewWidth, viewHeight, adRequestResult) {

    private var imageView: AdImageView? = null
    private var closeView: View? = null
    private var labelView: TextView? = null

    private var imageWidth: Int = 0
    private var imageHeight: Int = 0

    /**
     * The casts throw if the layout lacks these ids or if they hold other view types.
     */
    init {
        this.imageView = view.findViewById(R.id.image) as AdImageView
        this.closeView = view.findViewById(R.id.close)
        this.labelView = view.findViewById(R.id.label) as TextView
    }


    /**
     * The image is set up first, so the default placeholder is in place before any label or close
     * state is shown.
     */
    override fun display() {
        setUpImage()
        setUpClose()
        setUpLabel()
    }

    private fun setUpLabel() {
        // The label is shown only for a non-null item with a non-empty label. Otherwise it becomes
        // INVISIBLE, which keeps its layout space, unlike GONE.
        if (item != null && StringUtils.isNotEmpty(item.label)) {
            labelView!!.visibility = View.VISIBLE
            labelView!!.text = item.label
        } else {
            labelView!!.visibility = View.INVISIBLE
        }
    }

    private fun setUpClose() {
        // The close button is visible only when the ad is non-null and closeable.
        val closeable = ad != null && ad.isCloseable
        closeView!!.visibility = if (closeable) View.VISIBLE else View.INVISIBLE
        // 消费点击事件，不做任何处理
        closeView!!.setOnClickListener { }
    }

    /**
     * With a null image URL, only the default image, if any, is shown.
     */
    private fun setUpImage() {
        fillDefaultImage(adOptions)
        val imageUrl = if (item == null) null else item.imageUrl
        if (imageUrl != null) {
            // A bitmap already held by the load result is shown and sized at once, before the
            // loader finishes.
            val image = this.image
            if (image != null) {
                imageView?.setImageBitmap(image)

                resizeView(image, imageView!!)
            }
            // The same URL is still loaded. Only a non-null result resizes the view and starts the
            // animation, and the start callback does nothing.
            ImageLoader.displayImage(imageUrl, imageView, object : ImageLoadListener {
                override fun onLoadingStarted(imageUri: String, view: View) {

                }

                override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap?) {
                    if (loadedImage != null) {
                        resizeView(loadedImage, view)

                        playAnimation(loadedImage)
                    }
                }
            })
        }
    }

    /**
     * Stores the bitmap size, then sets width and height to half of it, converted from dip. For
     * example, a 300x200 bitmap gives dip2px(150f) by dip2px(100f). The new
     * RelativeLayout.LayoutParams replaces any earlier params, including rules and margins.
     */
    private fun resizeView(bitmap: Bitmap, view: View) {
        imageWidth = bitmap.width
        imageHeight = bitmap.height

        if (imageWidth > 0 && imageHeight > 0) {
            val lp = RelativeLayout.LayoutParams(DimenUtils.dip2px(imageWidth / 2f), DimenUtils.dip2px(imageHeight / 2f))
            view.layoutParams = lp
        }
    }


    /**
     * This runs only for a positive defaultImageId. The resource is set on the view synchronously.
     * A background thread then decodes the same resource, only to record its width and height.
     */
    private fun fillDefaultImage(adOptions: AdOptions) {
        if (adOptions.defaultImageId > 0) {
            imageView!!.setImageResource(adOptions.defaultImageId)

            Thread {
                // Dimensions are recorded only when neither has been set yet.
                if (imageWidth <= 0 && imageHeight <= 0) {
                    val bitmap = BitmapFactory.decodeResource(CallalinConfig.getContext().resources, adOptions.defaultImageId)
                    if (bitmap != null) {
                        imageWidth = bitmap.width
                        imageHeight = bitmap.height
                    }
                }
            }.start()
        }
    }

    /**
     * This is posted to the view so that it runs on the view's thread. The listener is set on the
     * Animation held by adOptions, replacing any listener set earlier on that object. The new
     * bitmap is applied when the animation starts.
     */
    private fun playAnimation(bitmap: Bitmap?) {
        if (adOptions.animation != null) {
            imageView!!.post {
                adOptions.animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        imageView!!.setImageBitmap(bitmap)
                    }

                    override fun onAnimationEnd(animation: Animation) {

                    }

                    override fun onAnimationRepeat(animation: Animation) {

                    }
                })
                imageView!!.startAnimation(adOptions.animation)
            }
        }
    }


    /**
     * Only the image view holds anything to release. The close and label views need no cleanup.
     */
    override fun release() {
        if (imageView != null) {
            imageView!!.release()
        }
    }
}
