/*
 * Declares the callbacks for a WeMedia audio screen: the WeMedia detail, recommended and latest
 * audio lists, list and detail failures, a separate audio error, plain and empty messages, and
 * whether more pages can load.
 */
package app.buycar.audio

import com.solvino.qichebaojia.lib.app.base.LoadingView
import com.solvino.qichebaojia.lib.model.entity.Audio
import com.solvino.qichebaojia.lib.model.entity.WeMedia

interface WeMediaAudioView : LoadingView {

    fun showWeMediaDetail(data: WeMedia)
    fun showAudioListFailure(errorCode: Int, errorMessage: String?)
    fun showAudioDetailFailure(errorCode: Int, errorMessage: String?)

    fun showAudioError(errorCode: Int, errorMsg: String?)
    fun showRecommendAudioList(data: MutableList<Audio>?)
    fun showLatestAudioList(data: MutableList<Audio>?)
    fun showAudioListMessage(errorMessage: String?)
    fun showAudioDetailMessage(errorMessage: String?)
    fun showEmptyMessage(msgEmpty: String?)

    fun showHasMore(hasMore: Boolean)
}
