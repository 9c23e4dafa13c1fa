/*
 * Declares the callbacks for a serial audio screen, which receives serial groups and serial audio
 * lists, errors and messages, and declares its own showLoading and hideLoading.
 */
package app.buycar.audio

import com.solvino.qichebaojia.lib.app.base.BaseView
import com.solvino.qichebaojia.lib.model.entity.AudioSerialGroup
import com.solvino.qichebaojia.lib.model.entity.SerialAudioList

interface SerialAudioView : BaseView {
    fun showLoading()
    fun hideLoading()
    fun showSerialError(errorCode: Int, errorMessage: String?)
    fun showSerialGroups(data: List<AudioSerialGroup>?)
    fun showSerialAudioLists(data: List<SerialAudioList>?)
    fun showSerialMessage(errorMessage: String?)
}
