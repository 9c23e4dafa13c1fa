/*
 * A banner advert view that shows a cover image and a video, and wires the close and label views
 * when an ad is bound. setUpAdParams must run first: it finds the cover view, replaces the
 * VideoDelayController and shows the first frame on the cover. Visibility callbacks (triggerView,
 * onFireViewStatistic, onWindowVisibilityChanged) then ask that controller to display, while
 * detach and release ask it to release. The view also acts as the VideoContainer given to the
 * controller, supplying the cover, mute and player views by id.
 */
package cn.callalin.android.sdk.advert.priv.banner

import android.content.Context
import android.support.annotation.RestrictTo
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdItemView
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.advert.priv.video.VideoDelayController
import cn.callalin.android.sdk.advert.priv.video.VideoContainer
import cn.callalin.android.sdk.advert.view.AdImageView
import com.google.android.exoplayer2.ui.PlayerView

@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdItemBannerVideoImpl @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AdItemView(context, attrs, defStyleAttr), VideoContainer {

    private var coverImageView: AdImageView? = null
    private var delayVideoLogic: VideoDelayController? = null // 延时视频控制逻辑

    override fun context(): Context? = context

    override fun setUpAdParams(context: Context?,
                               ad: Ad?,
                               pAdGroup: AdItem?,
                               adItemHandler: AdItemHandler?,
                               adOptions: AdOptions?) {
        super.setUpAdParams(context, ad, pAdGroup, adItemHandler, adOptions)

        coverImageView = findViewById(R.id.coverImageView)
        // A null options object turns GIF one-shot off.
        coverImageView?.setOneShot(adOptions?.isGifOneShot ?: false)

        // setUpAdParams can run again on the same view, so the previous controller is asked to
        // release before it is replaced.
        delayVideoLogic?.requestRelease()
        delayVideoLogic = VideoDelayController(adItemHandler, this)
        delayVideoLogic!!.videoPlayer.enabled = false
        delayVideoLogic!!.videoPlayer.showFirstFrame(coverImageView, pAdGroup)
        findViewById<View>(R.id.close).setOnClickListener {
            // 关闭
            fireClickClose(true)
        }

        // The label view is optional, and when it is absent no text is set.
        findViewById<TextView>(R.id.label)?.also {
            it.text = adItemHandler?.adItem?.label
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        delayVideoLogic?.requestRelease()
    }

    override fun triggerView() {
        super.triggerView()
        // This only acts before playback has started: a visible view requests display and a hidden
        // one requests release. With no controller, the null-checked calls do nothing.
        if (delayVideoLogic == null || !delayVideoLogic!!.started) {
            if (isVisibleNow) {
                delayVideoLogic?.requestDisplay()
            } else {
                delayVideoLogic?.requestRelease()
            }
        }

    }

    override fun onFireViewStatistic() {
        super.onFireViewStatistic()
        delayVideoLogic?.requestDisplay()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)

        delayVideoLogic?.displayWhenReady(visibility)
    }

    override fun release() {
        super.release()
        coverImageView?.release()
        delayVideoLogic?.requestRelease()
    }

    override fun getCoverImageView(): AdImageView? = coverImageView

    override fun getMuteView(): View? = findViewById(R.id.muteImageView)

    override fun getMuteLayoutView(): View? = findViewById(R.id.muteImageViewLayout)

    override fun getPlayerView(): PlayerView? {
        return findViewById(R.id.playerView)
    }
}
