/*
 * Binds one ad item to a view that holds an image, a close control and a label. display() runs
 * setUpImage(), setUpClose() and setUpLabel() in that order. The image step shows the default
 * resource and any inherited bitmap, then loads the item's URL. When a bitmap arrives and the
 * options carry an animation, the loaded bitmap is swapped in as that animation starts. release()
 * passes cleanup on to the image view, which is found once, when the object is built.
 */
package cn.callalin.android.sdk.advert.priv.item

import android.graphics.Bitmap
import android.support.annotation.RestrictTo
import android.view.View
import android.view.animation.Animation
import android.widget.TextView

import advert.support.ImageLoader
import cn.callalin.android.advert_sdk.R
import cn.callalin.android.core.utils.StringUtils
import cn.callalin.android.sdk.advert.ad.AdLoader2.AdLoadResult
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.advert.view.AdImageView
import cn.callalin.android.sdk.advert.view.ImageLoadListener

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class AnimatedImageAdItem(
        view: View,
        ad: Ad?,
        item: AdItem?,
        adOptions: AdOptions,
        adViewInnerId: Int,
        position: Int,
        adRequestResult: AdLoadResult)
    : AbstractAdItemView(view, ad, item, adOptions, adViewInnerId, position, adRequestResult) {

    private var imageView: AdImageView? = view.findViewById(R.id.image) as AdImageView
    private val closeView = view.findViewById<View>(R.id.close)
    private val labelView = view.findViewById(R.id.label) as TextView

    override fun display() {
        setUpImage()
        setUpClose()
        setUpLabel()
    }

    /**
     * Only the image view holds anything to release; the label and close views need no cleanup.
     */
    override fun release() {
        if (imageView != null) {
            imageView!!.release()
        }
    }

    /**
     * The label shows only when an item exists and its label is non-empty. INVISIBLE, unlike GONE,
     * keeps the label's space in the layout, so the layout does not shift between ads.
     */
    private fun setUpLabel() {
        val adItem = item
        if (adItem != null) {
            if (StringUtils.isNotEmpty(adItem.label)) {
                labelView.visibility = View.VISIBLE
                labelView.text = adItem.label
            } else {
                labelView.visibility = View.INVISIBLE
            }
        } else {
            labelView.visibility = View.INVISIBLE
        }
    }

    private fun setUpClose() {
        // A null ad counts as not closeable. The do-nothing listener is attached even when the
        // close view is hidden.
        val isCloseable = if (ad == null) false else ad!!.isCloseable
        closeView.visibility = if (isCloseable) View.VISIBLE else View.INVISIBLE
        closeView.setOnClickListener(CloseClickListener)
    }

    private fun setUpImage() {
        val url = item?.imageUrl
        // With no URL the method returns before the default image is set, so the view keeps
        // whatever it showed before.
        if (url == null || StringUtils.isEmpty(url)) {
            return
        }

        // The default resource is applied only for an id above 0, and a preloaded image bitmap,
        // if any, is set right after it.
        fillDefaultImage(adOptions)

        if (image != null) imageView?.setImageBitmap(image)

        ImageLoader.loadImage(url, imageView, object : ImageLoadListener {
            override fun onLoadingStarted(imageUri: String?, view: View) {}

            override fun onLoadingComplete(imageUri: String?, view: View, loadedImage: Bitmap?) {
                // A failed or empty load brings a null bitmap, so nothing is animated.
                if (loadedImage != null) playAnimation(loadedImage)
            }
        })
    }

    private fun fillDefaultImage(adOptions: AdOptions) {
        if (adOptions.defaultImageId > 0) {
            imageView!!.setImageResource(adOptions.defaultImageId)
        }
    }

    /**
     * With no animation configured, this method does nothing with the bitmap.
     */
    private fun playAnimation(bitmap: Bitmap?) {
        if (adOptions.animation != null) {
            // The posted Runnable runs on the view's UI thread.
            imageView!!.post(object : Runnable {
                override fun run() {
                    // setAnimationListener replaces any earlier listener on the shared animation
                    // object. The image changes only when the animation starts, not when the load
                    // completes.
                    adOptions.animation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {
                            imageView!!.setImageBitmap(bitmap)
                        }

                        override fun onAnimationEnd(animation: Animation) {}
                        override fun onAnimationRepeat(animation: Animation) {}
                    })
                    imageView!!.startAnimation(adOptions.animation)
                }
            })
        }
    }
}
