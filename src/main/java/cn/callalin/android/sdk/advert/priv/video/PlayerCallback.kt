/*
 * Callback through which a video player reports that playback started, failed or was released.
 */
package cn.callalin.android.sdk.advert.priv.video

import android.support.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY)
interface PlayerCallback {
    fun onPlay()

    fun onFail()

    fun onRelease()
}
