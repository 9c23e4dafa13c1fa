/*
 * Loads a paged audio list for one tag and hands each page to an AudioListView. The first-page
 * call resets the paging state inherited from BasePagingPresenter and requests from cursor 0. The
 * load-more call requests from the inherited cursor, so the first-page call has to run before it.
 * Both pass each response to markDataLoaded and only then report hasMore to the view.
 */
package app.audio.presenter

import app.buycar.audio.AudioListView
import com.solvino.qichebaojia.lib.app.base.BasePagingPresenter
import com.solvino.qichebaojia.lib.model.entity.Audio
import com.solvino.qichebaojia.lib.model.network.ApiCallback
import com.solvino.qichebaojia.lib.model.network.request.AudioListRequester
import com.solvino.qichebaojia.lib.model.network.response.GenericPagingRsp

class AudioListPresenter : BasePagingPresenter<AudioListView>() {

    /**
     * 拉取音频列表
     */
    fun loadAudioListByTag(tagId: Long) {
        // The reset has to come before the request so that this page starts from 0 instead of
        // continuing from a cursor left by earlier load-more calls.
        resetCursor()
        AudioListRequester(0, tagId, 0, 15)
            .request(object : ApiCallback<GenericPagingRsp<Audio>>() {

                override fun onApiSuccess(pagingRsp: GenericPagingRsp<Audio>?) {
                    // The response is recorded before showHasMore so that the hasMore read two
                    // lines down reflects this page. A null response still reaches markDataLoaded,
                    // and the view then receives a null list.
                    markDataLoaded(pagingRsp)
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
    fun loadMoreAudioListByTag(tagId: Long) {
        // This is the same request as the first page except for the third argument, which is the
        // cursor kept from the previous response instead of 0.
        AudioListRequester(
            0,
            tagId,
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
