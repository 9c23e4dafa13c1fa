/*
 * Declares the callbacks for a media audio screen: besides the recommended and latest lists,
 * failures, messages and the more-pages flag, it receives a list of WeMedia entries and a plain
 * audio list.
 */
package app.buycar.audio

import com.solvino.qichebaojia.lib.app.base.LoadingView
import com.solvino.qichebaojia.lib.model.entity.Audio
import com.solvino.qichebaojia.lib.model.entity.WeMedia

interface MediaAudioView : LoadingView {
    fun showAudioListFailure(errorCode: Int, errorMessage: String?)
    fun showAudioDetailFailure(errorCode: Int, errorMessage: String?)
    fun showWeMediaList(data: List<WeMedia>?)
    fun showAudioList(data: List<Audio>?)
    fun showRecommendAudioList(data: MutableList<Audio>?)
    fun showLatestAudioList(data: MutableList<Audio>?)
    fun showAudioListMessage(errorMessage: String?)
    fun showAudioDetailMessage(errorMessage: String?)

    fun showHasMore(hasMore: Boolean)
}
