/*
 * Loads one we-media entry's details and a paged list of its audio for a WeMediaAudioView. The
 * detail call is one-shot. The list uses BasePagingPresenter's cursor, which
 * loadAudioListByWeMedia resets before asking from 0 and which loadMoreAudioListByWeMedia reads
 * for later pages, so the first-page call must come first. The id goes in the first argument of
 * AudioListRequester with 0 in the second, the reverse of the tag-based presenter.
 */
package app.audio.presenter

import app.buycar.audio.WeMediaAudioView
import com.solvino.qichebaojia.lib.app.base.BasePagingPresenter
import com.solvino.qichebaojia.lib.model.entity.Audio
import com.solvino.qichebaojia.lib.model.entity.WeMedia
import com.solvino.qichebaojia.lib.model.network.ApiCallback
import com.solvino.qichebaojia.lib.model.network.request.AudioListRequester
import com.solvino.qichebaojia.lib.model.network.request.WeMediaInfoRequester
import com.solvino.qichebaojia.lib.model.network.response.GenericPagingRsp

class WeMediaPresenter : BasePagingPresenter<WeMediaAudioView>() {

    /**
     * 加载自媒体详情
     */
    fun loadWeMediaInfo(id: Long) {
        WeMediaInfoRequester(id)
            .request(object : ApiCallback<WeMedia>() {

                override fun onApiSuccess(media: WeMedia?) {
                    if (media != null) {
                        view.showWeMediaDetail(media)
                    } else {
                        // A successful call with no body is turned into an error with code -1, so
                        // the view handles it the same way as a server failure.
                        view.showAudioError(-1, "No data")
                    }
                }

                override fun onNetError(message: String?) {
                    // Network errors go to the empty-state message rather than to the error
                    // callback used for server failures.
                    view.showEmptyMessage(message)
                }

                override fun onFailLoaded(errorCode: Int, message: String?) {
                    view.showAudioError(errorCode, message)
                }
            })
    }

    /**
     * 拉取音频列表
     */
    fun loadAudioListByWeMedia(id: Long) {
        resetCursor()
        AudioListRequester(id, 0, 0, 15)
            .request(object : ApiCallback<GenericPagingRsp<Audio>>() {

                override fun onApiSuccess(pagingRsp: GenericPagingRsp<Audio>?) {
                    markDataLoaded(pagingRsp)
                    // The first page goes through showRecommendAudioList and later pages go
                    // through showLatestAudioList. hasMore is read only after markDataLoaded has
                    // taken this response.
                    view.showRecommendAudioList(pagingRsp?.getItemList())
                    view.showHasMore(hasMore)
                }

                override fun onNetError(message: String?) {
                    view.showAudioListMessage(message)
                }

                override fun onFailLoaded(errorCode: Int, message: String?) {
                    view.showAudioListFailure(errorCode, message)
                }
            })
    }

    /**
     * 加载更多拉取音频列表
     */
    fun loadMoreAudioListByWeMedia(id: Long) {
        // Uses the cursor left by the last response, so calling this before loadAudioListByWeMedia
        // continues from whatever cursor the base class currently holds.
        AudioListRequester(
            id,
            0,
            cursor,
            15
        )
            .request(object : ApiCallback<GenericPagingRsp<Audio>>() {

                override fun onApiSuccess(pagingRsp: GenericPagingRsp<Audio>?) {
                    markDataLoaded(pagingRsp)
                    view.showLatestAudioList(pagingRsp?.getItemList())
                    view.showHasMore(hasMore)
                }

                override fun onNetError(message: String?) {
                    view.showAudioDetailMessage(message)
                }

                override fun onFailLoaded(errorCode: Int, message: String?) {
                    view.showAudioDetailFailure(errorCode, message)
                }
            })
    }
}
