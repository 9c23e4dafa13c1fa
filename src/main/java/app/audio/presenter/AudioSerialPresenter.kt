/*
 * Fetches two independent lists for a SerialAudioView: a guess-you-like list of SerialAudioList
 * items and a list of AudioSerialGroup entries. Each call sends one request and forwards the
 * response's itemList to the view, and a null response gives the view a null list. The presenter
 * keeps no state of its own and neither call depends on the other, so they can be made in any
 * order.
 */
package app.audio.presenter

import app.buycar.audio.SerialAudioView
import com.solvino.qichebaojia.lib.app.base.BasePresenter
import com.solvino.qichebaojia.lib.model.entity.AudioSerialGroup
import com.solvino.qichebaojia.lib.model.entity.SerialAudioList
import com.solvino.qichebaojia.lib.model.network.ApiCallback
import com.solvino.qichebaojia.lib.model.network.request.AudioSerialGroupRequester
import com.solvino.qichebaojia.lib.model.network.request.AudioSerialGuessLikeRequester
import com.solvino.qichebaojia.lib.model.network.response.ItemListHolder

class AudioSerialPresenter : BasePresenter<SerialAudioView>() {

    /**
     * 加载猜你喜欢
     */
    fun loadAudioSerialGuessLike() {
        AudioSerialGuessLikeRequester()
            .request(object : ApiCallback<ItemListHolder<SerialAudioList>>() {

                override fun onApiSuccess(response: ItemListHolder<SerialAudioList>?) {
                    view.showSerialAudioLists(response?.itemList)
                }

                // Guess-like failures are reported to the view, a network error as a message and a
                // server failure with its code.
                override fun onNetError(message: String?) {
                    view.showSerialMessage(message)
                }

                override fun onFailLoaded(errorCode: Int, message: String?) {
                    view.showSerialError(errorCode, message)
                }
            })
    }

    /**
     * 加载分组数据
     */
    fun loadAudioSerialGroup() {
        AudioSerialGroupRequester()
            .request(object : ApiCallback<ItemListHolder<AudioSerialGroup>>() {

                override fun onApiSuccess(response: ItemListHolder<AudioSerialGroup>?) {
                    view.showSerialGroups(response?.itemList)
                }

                override fun onNetError(message: String?) {
                    // Group failures, whether network or server, give the view no message or code;
                    // they only hide the loading indicator.
                    view.hideLoading()
                }

                override fun onFailLoaded(errorCode: Int, message: String?) {
                    view.hideLoading()
                }
            })
    }

}
