/*
 * One audio list row: the audio, which may be null, whether to show the divider and the update
 * time, and the event name logged on clicks.
 */
package audio

import com.solvino.qichebaojia.lib.model.entity.Audio

class AudioItemModel(val audio: Audio?, private val showDivider: Boolean, private val showUpdateTime: Boolean, val eventName: String) {

    fun isShowDivider(): Boolean {
        return showDivider
    }

    fun isShowUpdateTime(): Boolean {
        return showUpdateTime
    }

}
