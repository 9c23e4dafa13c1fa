package audio

import android.view.LayoutInflater
import android.view.ViewGroup
import com.solvino.qichebaojia.lib.R
import com.solvino.qichebaojia.lib.userbehavior.StatProvider
import me.drakeet.multitype.e_2

class AudioItemViewBinder(private val statProvider: StatProvider) : e_2<AudioItemModel, AudioViewHolder>() {

    /**
     * Passes the model's fields through; bind takes the update-time flag before the divider flag.
     */
    override fun a(holder: AudioViewHolder, item: AudioItemModel) {
        holder.bind(item.audio, item.isShowUpdateTime(), item.isShowDivider(), item.eventName)
    }

    /**
     * Inflates with attachToRoot false, because the list attaches the view itself.
     */
    override fun b(inflater: LayoutInflater, parent: ViewGroup): AudioViewHolder {
        val view = inflater.inflate(R.layout.mcbd__audio_item, parent, false)
        return AudioViewHolder(view, statProvider)
    }
}
