/*
 * Binds an image-style ad item onto an inflated layout. display() builds a size calculator from
 * the ad options and seeds it with the first image's declared size. It then looks up the child
 * views, fills the image, close button, title and label, and sizes the image against the
 * container. onMeasure() is the shared sizing step: it runs at display time and again when the
 * remote bitmap arrives, so the layout follows the latest known image size. A placeholder drawable
 * can supply that size from a background decode when nothing else has.
 */
package cn.callalin.android.sdk.advert.priv.item

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.support.annotation.RestrictTo
import android.view.View
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.TextView

import advert.support.ImageLoader
import cn.callalin.android.advert_sdk.R
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.core.utils.CollectionUtils
import cn.callalin.android.core.utils.StringUtils
import cn.callalin.android.sdk.advert.ad.AdLoader2
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.advert.bean.AdItemImages
import cn.callalin.android.sdk.advert.image.calc.ImageCalculator
import cn.callalin.android.sdk.advert.image.calc.ImageCalculators
import cn.callalin.android.sdk.advert.view.AdImageView
import cn.callalin.android.sdk.advert.view.ImageLoadListener

/**
 * Constructor arguments go straight to the base class; the view must contain image, close, text
 * and adLabel children, and findViews casts them without checks.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class ImageAdItemView(
        view: View,
        ad: Ad?,
        item: AdItem?,
        adOptions: AdOptions,
        adViewInnerId: Int,
        position: Int,
        adRequestResult: AdLoader2.AdLoadResult
) : AbstractAdItemView(view, ad, item, adOptions, adViewInnerId, position, adRequestResult) {
    /**
     * Filled by findViews(); the setUp steps and onMeasure dereference these with !!, so findViews
     * must run first.
     */
    private var imageView: AdImageView? = null
    private var closeView: View? = null
    private var contentTextView: TextView? = null
    private var adLabelTextView: TextView? = null

    /**
     * Built fresh on each display(); it holds the source image size, the container size and the
     * computed result size, shared by display, onMeasure, the load callback and the placeholder
     * decode.
     */
    private var sizeCalculator: ImageCalculator? = null
    /**
     * Reused params whose width and height onMeasure overwrites; their width also feeds the
     * text-hiding ratio.
     */
    private var imageLp: LinearLayout.LayoutParams? = null

    override fun release() {
        imageView?.release()
    }

    override fun display() {
        // Built before the null check, so the calculator exists even when display returns early.
        this.sizeCalculator = ImageCalculators.create(adOptions)
        val ad = ad
        val item = item
        // With no ad or item, nothing is bound: views are not looked up and stay null.
        if (ad == null || item == null) {
            return
        }
        // Starts at WRAP_CONTENT (-2); if no positive image size is ever known the width stays -2,
        // the later ratio is negative and the text is not hidden by width.
        this.imageLp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        adItemHandler.run {
            // Only the first image's declared size seeds the calculator; a null first entry leaves
            // it to the placeholder decode or the loaded bitmap.
            if (CollectionUtils.isNotEmpty(getAdImages())) {
                val adItemImages: AdItemImages? = getAdImages()[0]
                if (adItemImages != null) {
                    this@ImageAdItemView.sizeCalculator!!.imageWidth = adItemImages.width
                    this@ImageAdItemView.sizeCalculator!!.imageHeight = adItemImages.height
                }
            }
        }

        findViews()

        setUpImage()
        setUpClose()
        setUpText()
        setUpAdLabel()

        // viewWidth and viewHeight are treated as measure specs; only their size part is read.
        onMeasure(viewWidth, viewHeight)
    }

    /**
     * Sizes the image view from the calculator and decides whether the title fits beside it; does
     * nothing if the image view was never found.
     */
    private fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        if (imageView != null) {

            var maxWidth = View.MeasureSpec.getSize(widthMeasureSpec)
            val maxHeight = View.MeasureSpec.getSize(heightMeasureSpec)
            // Without a positive width and height the image keeps its current params and only the
            // text check runs.
            if (sizeCalculator!!.imageWidth > 0 && sizeCalculator!!.imageHeight > 0) {
                sizeCalculator!!.containerWidth = maxWidth
                sizeCalculator!!.containerHeight = maxHeight
                sizeCalculator!!.calculate()

                val lp = imageView!!.layoutParams
                // Params are reassigned only when the computed size differs, since assigning them
                // requests a new layout.
                if (lp == null || lp.width != sizeCalculator!!.resultImageWith || lp.height != sizeCalculator!!.resultImageHeight) {
                    imageLp!!.width = sizeCalculator!!.resultImageWith
                    imageLp!!.height = sizeCalculator!!.resultImageHeight
                    imageView!!.layoutParams = imageLp
                }
            }

            // For the ratio, the view's measured width wins over the spec once laid out; if both
            // are zero the screen width is used, so the division never uses zero.
            if (view.measuredWidth > 0) {
                maxWidth = view.measuredWidth
            }
            if (maxWidth <= 0) {
                maxWidth = CallalinConfig.getContext().resources.displayMetrics.widthPixels
            }

            // Hide the text when the image takes more than the configured share of the width
            val rate = 1f * imageLp!!.width / maxWidth
            // For example a 300px image in a 1080px view gives a rate of about 0.28, so the text
            // shows only if the threshold is at least that.
            var showText = rate <= adOptions.imageTextThreshold
            // A missing item or an empty title hides the text whatever the ratio.
            if (item == null || StringUtils.isEmpty(text)) {
                showText = false
            }
            contentTextView!!.visibility = if (showText) View.VISIBLE else View.GONE
        }
    }

    private fun findViews() {
        imageView = view.findViewById(R.id.image) as AdImageView
        closeView = view.findViewById(R.id.close)
        contentTextView = view.findViewById(R.id.text) as TextView
        adLabelTextView = view.findViewById(R.id.adLabel) as TextView
    }

    private fun setUpClose() {
        // INVISIBLE rather than GONE keeps the close button's space in the layout.
        closeView!!.visibility = if (ad != null && ad!!.isCloseable) View.VISIBLE else View.INVISIBLE
        closeView!!.setOnClickListener(CloseClickListener)
    }

    private fun setUpText() {
        val item = item
        // The visibility set here can later be overridden by onMeasure's width check.
        if (item != null && StringUtils.isNotEmpty(text)) {
            contentTextView!!.text = text
            contentTextView!!.visibility = View.VISIBLE
        } else {
            contentTextView!!.visibility = View.GONE
        }
        // Blurred backgrounds get white text; otherwise dark grey.
        if (adOptions.isEnableBlurBackground) {
            contentTextView!!.setTextColor(Color.WHITE)
        } else {
            contentTextView!!.setTextColor(Color.parseColor("#333333"))
        }
    }

    private fun setUpAdLabel() {
        val item = item
        if (item != null && StringUtils.isNotEmpty(item.label)) {
            adLabelTextView!!.visibility = View.VISIBLE
            adLabelTextView!!.text = item.label
        } else {
            adLabelTextView!!.visibility = View.INVISIBLE
        }
    }

    private val text: String?
        get() = item?.title

    private object CloseClickListener : View.OnClickListener {
        override fun onClick(v: View) {

        }
    }

    private fun setUpImage() {
        val item = item
        // A null or empty URL hides the image, but close, text and label are still set up
        // afterwards.
        if (StringUtils.isEmpty(item?.imageUrl)) {
            imageView!!.visibility = View.GONE
            return
        }

        // Shows the base-class image first; the default drawable set next replaces it when a
        // default image id is configured.
        imageView?.setImageBitmap(image)
        imageView!!.visibility = View.VISIBLE
        fillDefaultImage(adOptions)

        item?.let {
            // When the real bitmap arrives, its pixel size replaces any declared or placeholder
            // size, layout is recomputed and the optional animation runs.
            ImageLoader.displayImage(it.getImageUrl(), imageView, object : ImageLoadListener {
                override fun onLoadingStarted(s: String?, v: View) {

                }

                override fun onLoadingComplete(imageUri: String?, view: View, loadedImage: Bitmap?) {
                    if (loadedImage != null) {
                        sizeCalculator!!.imageWidth = loadedImage.width
                        sizeCalculator!!.imageHeight = loadedImage.height
                        onMeasure(viewWidth, viewHeight)
                        view.requestLayout()
                        playAnimation(loadedImage)
                    }
                }
            })
        }
    }

    /**
     * Shows the default drawable and decodes it on a separate thread to learn its size; the size
     * is posted back to the image view's thread and applied only if still unset, so a declared or
     * loaded size wins.
     */
    private fun fillDefaultImage(options: AdOptions) {
        if (options.defaultImageId > 0) {
            imageView!!.setImageResource(options.defaultImageId)
            Thread(object : Runnable {
                override fun run() {
                    // Decoding happens only when both width and height are still unset.
                    if (sizeCalculator!!.imageWidth <= 0 && sizeCalculator!!.imageHeight <= 0) {
                        val bitmap = BitmapFactory.decodeResource(CallalinConfig.getContext().resources,
                                options.defaultImageId)
                        if (bitmap != null) {
                            imageView!!.post {
                                if (sizeCalculator!!.imageWidth <= 0 && sizeCalculator!!.imageHeight <= 0) {
                                    sizeCalculator!!.imageWidth = bitmap.width
                                    sizeCalculator!!.imageHeight = bitmap.height
                                }
                            }
                        }
                    }
                }
            }).start()
        }
    }

    /**
     * With no animation configured this method does nothing.
     */
    private fun playAnimation(bitmap: Bitmap?) {
        if (adOptions != null && adOptions!!.animation != null) {
            imageView!!.post(object : Runnable {
                override fun run() {
                    // The listener is set on the shared Animation from the options, so it replaces
                    // any listener set earlier on that object; the bitmap is shown when the
                    // animation starts.
                    adOptions!!.animation!!.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {
                            imageView!!.setImageBitmap(bitmap)
                        }

                        override fun onAnimationEnd(animation: Animation) {

                        }

                        override fun onAnimationRepeat(animation: Animation) {

                        }
                    })
                    imageView!!.startAnimation(adOptions!!.animation)
                }
            })
        }
    }
}
