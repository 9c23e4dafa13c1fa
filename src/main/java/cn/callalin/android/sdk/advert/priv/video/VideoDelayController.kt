/*
 * Defers starting and stopping an AdVideoPlayer by 200 ms through main-thread messages, so
 * repeated requests of one kind within that window collapse into one. startDisplay() prepares the
 * player once per start and turns autoLayout on only when a positive cached size exists for the
 * video URL. The wrapped callback clears started on release or failure, so a later request can
 * prepare again.
 */
package cn.callalin.android.sdk.advert.priv.video

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.annotation.RestrictTo
import advert.support.Size
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.priv.flow.RecommendCarBinder

@RestrictTo(RestrictTo.Scope.LIBRARY)
class VideoDelayController(val adItemHandler: AdItemHandler?, val videoView: VideoContainer) {
    private val DISPLAY = 1
    private val RELEASE = 2
    var started = false
    val videoPlayer = AdVideoPlayer()

    var callback: PlayerCallback? = null

    private fun startDisplay() {
        // started blocks a second prepare() until the video is released or fails.
        if (!started && adItemHandler != null) {
            started = true

            val size = RecommendCarBinder.cacheHolder.sizeMap()[adItemHandler.videoInfo.url] as Size?
            videoPlayer.autoLayout = size != null && size.width > 0 && size.height > 0

            videoPlayer.prepare(videoView, adItemHandler, object : PlayerCallback {
                override fun onRelease() {
                    started = false
                    callback?.onRelease()
                }

                override fun onPlay() {
                    callback?.onPlay()
                }

                override fun onFail() {
                    started = false
                    callback?.onFail()
                }
            })
        }
    }

    fun displayWhenReady(visible: Int) {
        // A value of 0 schedules a delayed display only when no player is active; any other value
        // releases the player immediately, without the delay.
        videoPlayer.runOnDisplay(visible) { requestDisplay() }
    }

    fun requestDisplay() {
        scheduleMessage(DISPLAY)
    }

    fun requestRelease() {
        scheduleMessage(RELEASE)
    }

    private val handler = Handler(Looper.getMainLooper(), Handler.Callback {
        if (it.what == DISPLAY) {
            startDisplay()
        }
        if (it.what == RELEASE) {
            releaseVideo()
        }

        false
    })

    private fun scheduleMessage(msgType: Int) {
        // Only a pending message of the same type is cancelled, so the newest request wins; a
        // pending DISPLAY and RELEASE can both fire, in the order they were scheduled.
        handler.removeMessages(msgType)
        val m = Message.obtain(handler)
        m.what = msgType
        handler.sendMessageDelayed(m, 200)
    }

    private fun releaseVideo() {
        // started is cleared even when the player had nothing to release.
        started = false
        videoPlayer.release()
    }
}
