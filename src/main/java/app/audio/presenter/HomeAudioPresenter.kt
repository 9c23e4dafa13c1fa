/*
 * Drives a MediaAudioView home screen from four requests: a we-media list, recommended audio, and
 * a paged audio list with its load-more. The first two are one-shot calls that show their data
 * only when it passes a size check and that ignore every failure, so the view keeps whatever it
 * had before. The paged pair uses the cursor state of BasePagingPresenter. loadAudioList resets it
 * and asks from 0, and loadMoreAudioList continues from the stored cursor. Both pass the response
 * to markDataLoaded before reporting hasMore.
 */
package app.audio.presenter

import app.buycar.audio.MediaAudioView
import cn.callalin.android.core.utils.CollectionUtils
import com.solvino.qichebaojia.lib.app.base.BasePagingPresenter
import com.solvino.qichebaojia.lib.model.entity.Audio
import com.solvino.qichebaojia.lib.model.entity.WeMedia
import com.solvino.qichebaojia.lib.model.network.ApiCallback
import com.solvino.qichebaojia.lib.model.network.request.AudioListRequester
import com.solvino.qichebaojia.lib.model.network.request.RecommendAudioRequester
import com.solvino.qichebaojia.lib.model.network.request.WeMediaListRequester
import com.solvino.qichebaojia.lib.model.network.response.GenericPagingRsp
import com.solvino.qichebaojia.lib.model.network.response.ItemListHolder

class HomeAudioPresenter : BasePagingPresenter<MediaAudioView>() {

    /**
     * 加载自媒体数据
     */
    fun loadWeMedia() {
        WeMediaListRequester(8)
            .request(object : ApiCallback<ItemListHolder<WeMedia>>() {

                override fun onApiSuccess(response: ItemListHolder<WeMedia>?) {
                    if (response != null) {
                        val weMediaList = response.itemList
                        // The request asks for 8 entries, but the list is shown only when at least
                        // 4 come back. With 3 or fewer the view is never called, and that section
                        // stays as it was.
                        if (CollectionUtils.size(weMediaList) >= 4) {
                            view.showWeMediaList(weMediaList)
                        }
                    }
                }

                // Both failure paths are empty, so a failed load leaves the view untouched and
                // shows no error.
                override fun onNetError(message: String) {}
                override fun onFailLoaded(errorCode: Int, message: String) {}
            })
    }

    /**
     * 加载推荐语音
     */
    fun loadRecommendAudio() {
        RecommendAudioRequester(3)
            .request(object : ApiCallback<ItemListHolder<Audio>>() {

                override fun onApiSuccess(response: ItemListHolder<Audio>?) {
                    if (response != null) {
                        val audioList = response.itemList
                        // An empty list is dropped rather than shown, so the view only ever
                        // receives recommended audio with at least one item.
                        if (CollectionUtils.isNotEmpty(audioList)) {
                            view.showAudioList(audioList)
                        }
                    }
                }

                override fun onNetError(message: String) {}
                override fun onFailLoaded(errorCode: Int, message: String) {}
            })
    }

    /**
     * 加载语音列表
     */
    fun loadAudioList() {
        resetCursor()
        // The first two arguments are 0 here, whereas the tag-based and we-media presenters put an
        // id in one of those two positions.
        AudioListRequester(
            0,
            0,
            0,
            15
        ).request(object : ApiCallback<GenericPagingRsp<Audio>>() {

            override fun onApiSuccess(pagingRsp: GenericPagingRsp<Audio>?) {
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
     * 加载更多语音列表
     */
    fun loadMoreAudioList() {
        // Reads the cursor recorded by the last markDataLoaded call, so loadAudioList must have
        // run first for this to continue the same list.
        AudioListRequester(
            0,
            0,
            cursor,
            15
        ).request(object : ApiCallback<GenericPagingRsp<Audio>>() {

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
