/*
 * Plays an ad's video with ExoPlayer inside a VideoContainer, keeping the cover image on top until
 * playback is ready and then fading it out. prepare() tears down any earlier player, builds a new
 * one that reads through a shared disk cache, and binds mute and size handling; the player
 * listener then drives visibility, tracking and the callback. A decode mode stored in shared
 * preferences picks between the item's main and middle URLs. A renderer or unexpected error in
 * high mode stores the middle mode and calls prepare() again; any other such failure goes to the
 * callback.
 */
package cn.callalin.android.sdk.advert.priv.video

import ad.debug.AdLogger
import advert.support.AdStatistics
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.support.annotation.RestrictTo
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import cn.callalin.android.core.utils.StringUtils
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.advert.egg.data.AdLogType
import cn.callalin.android.sdk.advert.track.AdTracker
import cn.callalin.android.sdk.advert.track.McTrackType
import cn.callalin.android.sdk.advert.view.AdImageView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import java.io.File

@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdVideoPlayer : VideoPlayer {

    companion object {
        val MODE_HIGH = 0
        val MODE_MIDDLE = 1

        // One cache instance is kept per process for the media cache folder.
        private var sharedCache: SimpleCache? = null
    }

    /**
     * Set only by prepare(); until then getSp() returns null, so readMode() falls back to
     * MODE_HIGH.
     */
    private var videoView: VideoContainer? = null
    var player: SimpleExoPlayer? = null
    /**
     * Starts true, and bindMuteControl() resets it to true on every prepare().
     */
    private var muted = true
    var autoLayout = true
    /**
     * True from prepare() until release() or a final decode error, and also set by any player
     * state change; release() and runOnDisplay() read it.
     */
    private var initialized = false
    /**
     * When set, the video plays once (REPEAT_MODE_OFF); otherwise it loops (REPEAT_MODE_ONE).
     */
    var oneShot = false
    var enabled = true

    private var adItemHandler: AdItemHandler? = null
    private var callback: PlayerCallback? = null

    /**
     * Keeps the player view the same size as the cover image; prepare() registers it and release()
     * removes it.
     */
    private val coverImageListener = object : AdImageView.SizeChangeListener {
        override fun onSizeChanged(w: Int, h: Int) {
            resizePlayerView(videoView, w, h)
        }
    }

    private val playerListener = object : Player.DefaultEventListener() {
        override fun onPlayerError(error: ExoPlaybackException?) {
            // Only unexpected and renderer errors change state; other error types are just logged
            // below.
            if ((error != null && error.type == ExoPlaybackException.TYPE_UNEXPECTED)
                    || (error != null && error.type == ExoPlaybackException.TYPE_RENDERER)) {
                val av = videoView
                val ah = adItemHandler
                val cb = callback
                // The high-quality stream failed to decode: remember the middle mode and retry
                if (readMode() == MODE_HIGH
                        && av != null
                        && av.context() != null
                        && ah != null
                        && cb != null) {
                    // The mode must be stored before prepare(), because getVideoUrl() reads it to
                    // pick the middle URL; on the retry readMode() returns MODE_MIDDLE, so a
                    // second failure takes the else branch rather than retrying again.
                    persistMiddleMode()
                    prepare(av, ah, cb)
                    AdLogger.logAdItem(ah.adItem, "decode high video fail,retry middle", AdLogType.ERROR)
                    AdStatistics.onEvent("DecodeHighFail")
                } else {
                    // Shows the cover again and clears initialized, so a later runOnDisplay(0,
                    // ...) can start playback again.
                    videoView?.coverImageView?.visibility = View.VISIBLE
                    initialized = false
                    callback?.onFail()
                    AdStatistics.onEvent("DecodeFail")
                }
            }
            AdLogger.log("video,error:" + error + "....")
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            AdLogger.log("video,onPlayerStateChanged....playbackState:" + playbackState)
            // Any reported state, not only READY, marks the player as initialized.
            initialized = true
            // Each call reporting STATE_READY, including one after rebuffering, shows the views,
            // tracks a Play event and calls onPlay again.
            if (playbackState == Player.STATE_READY) {
                videoView?.playerView?.visibility = View.VISIBLE
                videoView?.muteLayoutView?.visibility = View.VISIBLE

                adItemHandler?.let {
                    AdTracker.getInstance().track(it.originAd, it.adItem, McTrackType.Play, 0, it.adOptions, null)
                }
                AdLogger.log("video,play....")
                fadeOutCover()
                callback?.onPlay()
            }
        }
    }

    /**
     * displayType 0 runs displayRun only when no player is active; any other value releases an
     * active player at once. For example, runOnDisplay(8, r) while playing calls release(), and a
     * later runOnDisplay(0, r) then calls r.
     */
    fun runOnDisplay(displayType: Int, displayRun: () -> Unit) {
        if (displayType == 0) {
            if (!initialized) {
                displayRun()
            }
        } else {
            if (initialized) {
                release()
            }
        }
    }

    /**
     * Uses the item's first-frame image as the cover; an empty URL leaves the current image
     * unchanged.
     */
    fun showFirstFrame(coverImageView: AdImageView?, adItem: AdItem?) {
        if (adItem == null || coverImageView == null) {
            return
        }

        val imageUrl = adItem.content?.media?.firstFrame
        if (!StringUtils.isEmpty(imageUrl)) {
            coverImageView.setImageByUrl(imageUrl)
        }
    }

    /**
     * The listener is removed before player.release() so later player events no longer reach this
     * object; the size-listener and mute-layout cleanup below runs even when nothing was
     * initialized.
     */
    override fun release() {
        if (initialized) {
            AdLogger.log("video,release....")
            initialized = false
            player?.removeListener(playerListener)
            callback?.onRelease()
            player?.release()
        }
        videoView?.coverImageView?.removeSizeListener(coverImageListener)
        videoView?.muteLayoutView?.visibility = View.INVISIBLE
    }

    /**
     * Returns without changes when the container has no context; otherwise release() tears down
     * the previous player first, and initialized is set before the new player exists.
     */
    override fun prepare(videoView: VideoContainer, adItemHandler: AdItemHandler, callback: PlayerCallback?) {
        val context = videoView.context()
        if (context == null) {
            return
        }
        release()

        this.videoView = videoView
        this.adItemHandler = adItemHandler
        this.initialized = true
        this.callback = callback

        val bandwidthMeter = DefaultBandwidthMeter()
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory(bandwidthMeter)
        val trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)

        player = ExoPlayerFactory.newSimpleInstance(context, trackSelector)
        videoView.playerView?.let {
            val playerView = it
            playerView.player = player
            playerView.useController = false
            // Hidden until the listener sees STATE_READY, so the cover image shows meanwhile.
            playerView.visibility = View.INVISIBLE
            playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
            playerView.player?.videoComponent?.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
        }

        // Notified on every prepare(), including the retry after a high-mode decode failure.
        decodeFallbackListener?.onDecodeFallback()

        val dataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, "mcad"), bandwidthMeter)
        val cacheDataSourceFactory = createCacheFactory(context, dataSourceFactory)
        // The URL comes from getVideoUrl(), which depends on the stored decode mode.
        val mediaSource = ExtractorMediaSource.Factory(cacheDataSourceFactory).createMediaSource(Uri.parse(getVideoUrl(adItemHandler)))
        // Removing before adding keeps the listener from being registered twice on the player.
        player?.removeListener(playerListener)
        player?.addListener(playerListener)
        player?.playWhenReady = true
        if (oneShot) {
            player?.repeatMode = Player.REPEAT_MODE_OFF
        } else {
            player?.repeatMode = Player.REPEAT_MODE_ONE
        }

        // Runs before player.prepare() so playback starts at volume 0.
        bindMuteControl(videoView)
        player?.prepare(mediaSource)
        AdLogger.log("video,prepare....")

        videoView.coverImageView?.addSizeListener(coverImageListener)

        // Uses the cover's last result size, then its measured size, then 0; a 0 makes
        // resizePlayerView() do nothing until the size listener reports real values.
        val imageW = videoView.coverImageView?.lastResultWidth ?: videoView.coverImageView?.measuredWidth ?: 0
        val imageH = videoView.coverImageView?.lastResultHeight ?: videoView.coverImageView?.measuredHeight ?: 0
        resizePlayerView(videoView, imageW, imageH)

        showFirstFrame(videoView.coverImageView, adItemHandler.adItem)
        videoView.coverImageView?.visibility = View.VISIBLE
    }

    /**
     * The middle URL is used only when the stored mode is MODE_MIDDLE and it is a valid URL;
     * otherwise the main URL is used, even after a fallback.
     */
    private fun getVideoUrl(adHandler: AdItemHandler): String {
        val url = adHandler.videoInfo.url
        val murl = adHandler.videoInfo.middleUrl
        if (readMode() == MODE_MIDDLE && StringUtils.isValidUrl(murl)) {
            return murl
        }
        return url
    }

    /**
     * The mute indicator's enabled state mirrors isMuted(): tapping while it is enabled (muted)
     * unmutes and clears it. The tap area stays hidden until playback is ready.
     */
    private fun bindMuteControl(videoView: VideoContainer) {
        setMuted(true)
        val muteView = videoView.muteView
        val muteLayoutView = videoView.muteLayoutView
        if (muteView != null && muteLayoutView != null) {
            muteLayoutView.setOnClickListener {
                setMuted(!muteView.isEnabled)
                muteView.isEnabled = isMuted()
            }
            muteView.isEnabled = isMuted()
            muteLayoutView.visibility = View.INVISIBLE
        }
    }

    private fun fadeOutCover() {
        // Fades the cover from full to half opacity over 500 ms, then hides it when the animation
        // ends.
        val alphaAnimation = AlphaAnimation(1f, 0.5f)
        alphaAnimation.duration = 500
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                videoView?.coverImageView?.visibility = View.INVISIBLE
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        videoView?.coverImageView?.startAnimation(alphaAnimation)
    }

    /**
     * Skipped when autoLayout is off or either size is not positive, which leaves the layout
     * params untouched.
     */
    private fun resizePlayerView(videoView: VideoContainer?, w: Int, h: Int) {
        if (videoView == null || !autoLayout || w <= 0 || h <= 0) {
            return
        }

        val vv = videoView.playerView
        val params = vv?.layoutParams
        params?.width = w
        params?.height = h
        vv?.layoutParams = params
    }

    /**
     * Media is cached in "_media_cache_" under the app cache folder, with least-recently-used
     * eviction above 10 * 1024 * 1024 = 10,485,760 bytes. The cache is built once and kept in
     * sharedCache for every later player in the process.
     */
    private fun createCacheFactory(context: Context?, dataSourceFactory: DefaultDataSourceFactory): CacheDataSourceFactory {
        val cacheDir = File(context?.cacheDir, "_media_cache_")
        val cache = sharedCache ?: SimpleCache(cacheDir, LeastRecentlyUsedCacheEvictor(10 * 1024 * 1024L), null).also { sharedCache = it }
        return CacheDataSourceFactory(cache, dataSourceFactory, 0)
    }

    /**
     * With no player yet, only the flag is stored; bindMuteControl() applies it once a player
     * exists.
     */
    override fun setMuted(muted: Boolean) {
        this.muted = muted
        player?.volume = if (muted) 0f else 1f
    }

    /**
     * Falls back to MODE_HIGH when no mode is stored or there is no context. A stored mode
     * persists across players and app launches, and this class never writes MODE_HIGH back.
     */
    private fun readMode(): Int {
        return getSp()?.getInt("videoDecodeMode", MODE_HIGH) ?: MODE_HIGH
    }

    private fun getSp(): SharedPreferences? {
        // The result is null until prepare() has set videoView.
        return videoView?.context()?.getSharedPreferences("mode", Context.MODE_PRIVATE)
    }

    private fun persistMiddleMode() {
        getSp()?.edit()?.putInt("videoDecodeMode", MODE_MIDDLE)?.apply()
    }

    override fun isMuted(): Boolean {
        return muted
    }

    var decodeFallbackListener: DecodeFallbackListener? = null

    interface DecodeFallbackListener {
        fun onDecodeFallback()
    }
}
