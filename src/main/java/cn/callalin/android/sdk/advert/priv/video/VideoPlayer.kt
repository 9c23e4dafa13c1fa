/*
 * Contract for a video player: prepared with a container, an ad handler and an optional callback,
 * mutable, and releasable.
 */
package cn.callalin.android.sdk.advert.priv.video

import android.support.annotation.RestrictTo
import cn.callalin.android.sdk.advert.ad.AdItemHandler

@RestrictTo(RestrictTo.Scope.LIBRARY)
interface VideoPlayer {
    fun prepare(container: VideoContainer, adItemHandler: AdItemHandler, callback: PlayerCallback?)

    fun setMuted(muted: Boolean)

    fun isMuted(): Boolean

    fun release()
}
