/*
 * Declares the callbacks through which an audio list screen receives its recommended and latest
 * audio lists, list and detail failures or messages, and whether more pages can load.
 */
package app.buycar.audio

import com.solvino.qichebaojia.lib.app.base.LoadingView
import com.solvino.qichebaojia.lib.model.entity.Audio

interface AudioListView : LoadingView {
    fun showAudioListFailure(errorCode: Int, errorMessage: String?)

    fun showAudioDetailFailure(errorCode: Int, errorMessage: String?)

    fun showRecommendAudioList(data: MutableList<Audio>?)

    fun showLatestAudioList(data: MutableList<Audio>?)

    fun showAudioListMessage(errorMessage: String?)

    fun showAudioDetailMessage(errorMessage: String?)

    fun showHasMore(hasMore: Boolean)
}
