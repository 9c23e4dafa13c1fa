/*
 * Lists the views a video ad host must expose, plus its context, and adds property-style
 * extensions over each getter. Every getter may return null, so callers must handle absent views.
 */
package cn.callalin.android.sdk.advert.priv.video

import android.content.Context
import android.support.annotation.RestrictTo
import android.view.View
import cn.callalin.android.sdk.advert.view.AdImageView
import com.google.android.exoplayer2.ui.PlayerView

@RestrictTo(RestrictTo.Scope.LIBRARY)
interface VideoContainer {
    fun context(): Context?

    fun getPlayerView(): PlayerView?

    fun getCoverImageView(): AdImageView?

    fun getMuteLayoutView(): View?

    fun getMuteView(): View?
}

/**
 * Each extension delegates straight to the matching interface getter.
 */
val VideoContainer.coverImageView: AdImageView?
    get() = getCoverImageView()

val VideoContainer.playerView: PlayerView?
    get() = getPlayerView()

val VideoContainer.muteLayoutView: View?
    get() = getMuteLayoutView()

val VideoContainer.muteView: View?
    get() = getMuteView()
