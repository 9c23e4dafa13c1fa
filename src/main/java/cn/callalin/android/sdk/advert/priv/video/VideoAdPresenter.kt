/*
 * Connects an ad's video container and texture view to a VideoDelayController, and forwards
 * display, release and window-visibility calls to it. On construction it sets the controller
 * player's oneShot and autoLayout flags and shows the first frame in the cover image. It also
 * installs a decode-fallback listener that redirects output to the texture view.
 */
package cn.callalin.android.sdk.advert.priv.video

import android.support.annotation.RestrictTo
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.image.calc.FullScreenCropCalculator

@RestrictTo(RestrictTo.Scope.LIBRARY)
class VideoAdPresenter(val adItemHandler: AdItemHandler?,
                       val videoView: VideoContainer,
                       val textureVideoView: TextureVideoView) {
    val delayLogic: VideoDelayController = VideoDelayController(adItemHandler, videoView)

    init {
        delayLogic.videoPlayer.oneShot = true
        delayLogic.videoPlayer.autoLayout = true

        // The cover image gets a FullScreenCropCalculator with forced calculation before the first
        // frame is drawn into it.
        val calculator = FullScreenCropCalculator()
        calculator.setForceCalculate(true)
        videoView.getCoverImageView()?.setCalculator(calculator)
        val videoPlayer = delayLogic.videoPlayer
        videoPlayer.showFirstFrame(videoView.getCoverImageView(), adItemHandler?.adItem)
        delayLogic.videoPlayer.decodeFallbackListener = object : AdVideoPlayer.DecodeFallbackListener {
            override fun onDecodeFallback() {
                // On fallback the player renders into the texture view, sized from the ad media; a
                // missing width or height becomes 0.
                delayLogic.videoPlayer.player?.setVideoTextureView(textureVideoView)
                val media = adItemHandler?.adItem?.content?.media
                textureVideoView.setVideoSize(media?.width ?: 0, media?.height ?: 0)
            }
        }
    }

    fun display() {
        delayLogic.requestDisplay()
    }

    /**
     * Reports the controller's started flag rather than querying the player itself.
     */
    fun isPlaying(): Boolean = delayLogic.started

    fun release() {
        delayLogic.requestRelease()
    }

    fun onWindowVisibilityChanged(visibility: Int) {
        delayLogic.displayWhenReady(visibility)
    }
}
