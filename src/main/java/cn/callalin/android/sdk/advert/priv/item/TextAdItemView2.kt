/*
 * Builds the on-screen form of one text ad item inside a view that already holds the child views
 * it looks up by id. display() is the entry point: it chooses a UI config, finds the child views
 * and prebuilds layout params, then fills text, label, icon, padding, colors and the close button
 * in a fixed order, and finally switches to wrap-content layout when the width spec is not exact.
 * Every helper reads config and the found views through !!, so none of them may run before
 * display() has set them. The icon is loaded asynchronously, and its view is resized in the load
 * callback; release() hands cleanup to the icon view.
 */
package cn.callalin.android.sdk.advert.priv.item

import android.graphics.Bitmap
import android.graphics.Color
import android.support.annotation.RestrictTo
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import ad.debug.AdLogger
import advert.support.AdUtils
import advert.support.ImageLoader
import cn.callalin.android.advert_sdk.R
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.core.utils.StringUtils
import cn.callalin.android.sdk.advert.ad.AdLoader2
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.TextAdUIConfig
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.advert.egg.data.AdLogType
import cn.callalin.android.sdk.advert.view.AdImageView
import cn.callalin.android.sdk.advert.view.ImageLoadListener

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class TextAdItemView2(
    view: View,
    ad: Ad?,
    item: AdItem?,
    adOptions: AdOptions,
    viewWidth: Int,
    viewHeight: Int,
    adRequestResult: AdLoader2.AdLoadResult
) : AbstractAdItemView(
    view,
    ad,
    item,
    adOptions,
    viewWidth,
    viewHeight,
    adRequestResult
) {

    /**
     * These view references stay null until display() finds them, and stay null for good if
     * display() returns early.
     */
    private var contentRootView: View? = null
    private var contentContainerView: View? = null
    private var contentTextView: TextView? = null
    private var labelTextView: TextView? = null
    private var iconView: AdImageView? = null
    private var closeView: ImageView? = null
    /**
     * The options' config is used only when it is a TextAdUIConfig; otherwise a default instance
     * is created, so after display() this is never null.
     */
    private var config: TextAdUIConfig? = null

    /**
     * These layout params are built in display() but are applied only by onMeasure, and only when
     * the width spec is not EXACTLY.
     */
    private var adItemLayoutParamsForWrap: ViewPager.LayoutParams? = null
    private var contentRootViewLpForWrap: RelativeLayout.LayoutParams? = null
    private var containerViewLpForWrap: RelativeLayout.LayoutParams? = null
    private var closeLpForAlignContainer: RelativeLayout.LayoutParams? = null

    override fun display() {
        // With no ad or no item nothing is looked up or filled, so release() is then the only
        // member that is safe to call.
        if (ad == null || item == null) return
        // 如果传递了 调用自定义的配置
        if (adOptions.uiConfig != null && adOptions.uiConfig is TextAdUIConfig) {
            config = adOptions.uiConfig as TextAdUIConfig
        }
        // 未传递 使用默认UI配置
        if (config == null) {
            config = TextAdUIConfig()
        }

        // find view
        contentRootView = view.findViewById(R.id.contentRootLayout)
        contentContainerView = view.findViewById(R.id.container)

        this.contentRootViewLpForWrap = RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.CENTER_VERTICAL)
        }

        containerViewLpForWrap = RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.CENTER_VERTICAL)
        }

        this.closeLpForAlignContainer = RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.CENTER_VERTICAL)
            // Places the close button just right of the text container, centered vertically, with
            // a configurable dp gap.
            addRule(RelativeLayout.RIGHT_OF, R.id.container)
            leftMargin = dpToPx(config!!.textCloseImageMarginInDp)
        }

        adItemLayoutParamsForWrap = ViewPager.LayoutParams().apply {
            height = LayoutParams.WRAP_CONTENT
            width = LayoutParams.WRAP_CONTENT
        }

        contentTextView = view.findViewById(R.id.contentView) as TextView
        labelTextView = view.findViewById(R.id.labelView) as TextView
        iconView = view.findViewById(R.id.iconView) as AdImageView

        // 填充内容
        fillTextViewUIConfig()
        fillTextViewStyle(contentTextView)
        fillContent()
        // The label size is the content font size minus 4, for example 14 becomes 10. Nothing
        // changes when the content style has no positive font size.
        fillTextSize(labelTextView, -4)
        fillLabel()
        fillImageViewUIConfig()
        fillImageViewContent()
        fillRootUIConfig()
        fillRootViewStyle()
        val isContainerView = view is ViewGroup
        bindCloseEvent()
        // viewWidth and viewHeight are read here as MeasureSpec-encoded values, not as plain pixel
        // sizes.
        onMeasure(viewWidth, viewHeight)
    }

    override fun release() {
        iconView?.release()
    }

    private fun fillLabel() {
        // An empty label hides the label view and logs an error entry for the item.
        if (StringUtils.isEmpty(label)) { // 触发异常上报
            labelTextView!!.visibility = View.GONE
            AdLogger.logAdItem(item, "未投放label", AdLogType.ERROR)
        } else {
            labelTextView!!.visibility = View.VISIBLE
            labelTextView!!.text = label
        }
    }

    private val label: String?
        get() = item?.label

    private fun fillImageViewContent() {
        // With no visible text, the right padding that separates the icon from the text is
        // removed.
        if (contentTextView!!.visibility != View.VISIBLE) {
            this.iconView!!.setPadding(0, 0, 0, 0)
        }

        if (StringUtils.isEmpty(this.item?.iconUrl)) { // 不显示
            this.iconView!!.visibility = View.GONE
        } else {
            // The bitmap from the base class is shown at once as a placeholder, and the loaded
            // image replaces it when it arrives.
            this.iconView?.setImageBitmap(iconBitmap)
            this.iconView!!.visibility = View.VISIBLE
            ImageLoader.displayImage(this.item?.iconUrl, this.iconView,
                object : ImageLoadListener {
                    override fun onLoadingStarted(imageUri: String?, view: View) {}
                    override fun onLoadingComplete(
                        imageUri: String?,
                        view: View,
                        loadedImage: Bitmap
                    ) {
                        val bw = loadedImage.width
                        val bh = loadedImage.height
                        iconView!!.setImageBitmap(loadedImage)

                        // The new size is only applied when the image has positive dimensions;
                        // otherwise the view keeps its current layout params.
                        if (bw > 0 && bh > 0) {
                            val params = iconView!!.layoutParams ?: RelativeLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT
                            )

                            val density =
                                CallalinConfig.getContext().resources.displayMetrics.density

                            // Image pixels are turned into dp and back to px, so on a density of
                            // 3, a 300 px image becomes 100 dp and then 300 px again. The toInt()
                            // calls truncate along the way.
                            var w = (1.0f * bw / density).toInt()
                            var h = (1.0f * bh / density).toInt()
                            // The config size overrides the image size only when both height and
                            // width are positive; a height of 20 with a width of 0 keeps the
                            // image's own size.
                            if (config!!.imageHeightInDp > 0) {
                                if (config!!.imageWidthInDp > 0) {
                                    w = config!!.imageWidthInDp
                                    h = config!!.imageHeightInDp
                                }
                            }

                            params.width = dpToPx(w)
                            params.height = dpToPx(h)
                            iconView!!.layoutParams = params
                        }
                    }
                })
        }
    }

    private fun fillContent() {
        // Empty or missing text hides the content view and logs an error entry.
        if (StringUtils.isEmpty(text)) {
            contentTextView!!.visibility = View.GONE
            if (ad != null && item != null) {
                AdLogger.logAdItem(item, "异常-未投放文案（label）", AdLogType.ERROR) // 文案
            }
        } else {
            contentTextView!!.visibility = View.VISIBLE
            contentTextView!!.text = text // 文案
        }
    }

    private val text: String?
        get() = item?.content?.text

    private fun bindCloseEvent() {
        this.closeView = view.findViewById(R.id.close) as ImageView
        this.closeView!!.setImageResource(config!!.closeImageResId)
        // 空的点击事件
        this.closeView!!.setOnClickListener { }
        val ad = ad

        // The close button is shown only when the config allows it and the ad is present and
        // closeable; otherwise it is GONE.
        val visible =
            config!!.isShowCloseImage && ad != null && ad.isCloseable
        this.closeView!!.visibility = if (visible) View.VISIBLE else View.GONE

        if (!visible && ad != null && item != null) {
            AdLogger.logAdItem(item, "未投放图标", AdLogType.ERROR)
        }
    }

    private fun fillRootUIConfig() {
        // Padding values come from the config in dp and are applied to the item's root view.
        view.setPadding(
            dpToPx(config!!.paddingLeftInDp),
            dpToPx(config!!.paddingTopInDp),
            dpToPx(config!!.paddingRightInDp),
            dpToPx(config!!.paddingBottomInDp)
        )
    }

    private fun fillImageViewUIConfig() {
        val margin = dpToPx(config!!.textIconImageMarginInDp)
        iconView!!.setPadding(0, 0, margin, 0)
    }

    private fun fillTextViewUIConfig() {
        // Both the ems limit and the line limit apply only when positive. End ellipsizing is
        // always set, so overflowing text is cut with an ellipsis.
        if (config!!.maxTextEms > 0) {
            contentTextView!!.setMaxEms(config!!.maxTextEms)
        }
        if (config!!.maxTextLines > 0) {
            contentTextView!!.maxLines = config!!.maxTextLines
        }
        contentTextView!!.ellipsize = TextUtils.TruncateAt.END
    }

    private fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // Under AT_MOST or UNSPECIFIED, the views switch to the prebuilt wrap params. The text
        // view drops its weight so that it sizes to its content. The cast assumes the text view's
        // parent is a LinearLayout.
        if (widthMode != MeasureSpec.EXACTLY) {
            closeView!!.layoutParams = closeLpForAlignContainer
            contentRootView!!.layoutParams = contentRootViewLpForWrap
            contentContainerView!!.layoutParams = containerViewLpForWrap

            val textViewLp = contentTextView!!.layoutParams as LinearLayout.LayoutParams
            textViewLp.width = LayoutParams.WRAP_CONTENT
            textViewLp.height = LayoutParams.WRAP_CONTENT
            textViewLp.weight = 0f
            contentTextView!!.layoutParams = textViewLp
        }
    }

    /**
     * Truncates rather than rounds, so 3 dp at a density of 2.75 gives 8.25, which becomes 8 px.
     */
    private fun dpToPx(dp: Int): Int {
        val metrics = view.context.resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics).toInt()
    }

    private fun fillTextViewStyle(textView: TextView?) {
        // The color is decided in layers: black by default, then the ad style's color, which is
        // applied only when the ad has a style. The item content style's color then overrides it,
        // with the earlier value passed as the default.
        val defaultTextColor = Color.BLACK

        // 从广告中取默认颜色
        var rgba = defaultTextColor
        // Any exception in a layer is swallowed, so the color from the layer before stays in
        // place.
        try {
            rgba = AdUtils.parseRgba(ad?.style?.color, defaultTextColor)
            if (ad?.style != null) {
                // 设置默认颜色
                textView!!.setTextColor(rgba)
            }
        } catch (e: Exception) {
            // ignored
        }

        // 从当前广告选项中取颜色
        try {
            val contentStyle = item?.content?.style
            if (contentStyle != null && contentStyle.color != null) {
                rgba = AdUtils.parseRgba(contentStyle.color, rgba)
                textView!!.setTextColor(rgba)
            }
        } catch (e: Exception) {
            // ignored
        }

        fillTextSize(textView, 0)
    }

    private fun fillTextSize(textView: TextView?, plugFontSize: Int) {
        val contentStyle = item?.content?.style
        // The size is set only when the content style's font size is positive. The TextView
        // textSize setter reads the value as scaled pixels (sp).
        if (contentStyle != null && contentStyle.fontSize > 0) {
            var fontSize = 0f // 使用dp
            if (contentStyle != null) {
                fontSize = contentStyle.fontSize.toFloat()
            }
            fontSize += plugFontSize
            textView!!.textSize = fontSize
        }
    }

    private fun fillRootViewStyle() {
        // The background is white by default. The ad style's background is applied only when the
        // ad has a style. The item's background color is then always parsed and set, with the
        // earlier color passed as the default.
        val defaultBgColor = Color.WHITE

        // 从广告中取默认颜色
        var rgba = defaultBgColor
        try {
            if (ad?.style != null) {
                rgba = AdUtils.parseRgba(ad?.style?.background, defaultBgColor)
                // 取默认背景色
                view.setBackgroundColor(rgba)
            }
        } catch (e: Exception) {
            // ignored
        }

        // 从当前广告选项中取颜色
        try {
            val backgroundColor = item?.content?.style?.backgroundColor
            rgba = AdUtils.parseRgba(backgroundColor, rgba)
            view.setBackgroundColor(rgba)
        } catch (e: Exception) {
            // ignored
        }
    }
}
