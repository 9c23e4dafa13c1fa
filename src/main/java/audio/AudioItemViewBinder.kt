/*
 * Connects AudioItemModel rows to AudioViewHolder in a MultiType list. Creating a holder inflates
 * the audio item layout and hands it the StatProvider, and binding passes the model's fields on to
 * the holder.
 */
package audio

import android.view.LayoutInflater
import android.view.ViewGroup
import com.solvino.qichebaojia.lib.R
import com.solvino.qichebaojia.lib.userbehavior.StatProvider
import me.drakeet.multitype.ItemViewBinder

class AudioItemViewBinder(private val statProvider: StatProvider) : ItemViewBinder<AudioItemModel, AudioViewHolder>() {

    override fun onBindViewHolder(holder: AudioViewHolder, item: AudioItemModel) {
        // bind takes showUpdateTime before showDivider, the reverse of the model's constructor
        // order.
        holder.bind(item.audio, item.isShowUpdateTime(), item.isShowDivider(), item.eventName)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AudioViewHolder {
        val view = inflater.inflate(R.layout.mcbd__audio_item, parent, false)
        return AudioViewHolder(view, statProvider)
    }
}
