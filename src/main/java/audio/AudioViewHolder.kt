/*
 * Shows one audio row and wires its play button to the MediaPlayerController of the row's
 * activity. bind fills in the title, a subtitle (relative creation time or media name) and the
 * duration, and sets the play icon from whether this audio is the controller's current media and
 * is playing. Tapping the play button toggles playback, and tapping the row opens the detail
 * screen; both log the event first. A null audio clears the row.
 */
package audio

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.solvino.qichebaojia.lib.R
import com.solvino.qichebaojia.lib.app.audio.AudioDetailActivity
import com.solvino.qichebaojia.lib.app.musicplayer.MediaPlayerController
import com.solvino.qichebaojia.lib.model.entity.Audio
import com.solvino.qichebaojia.lib.userbehavior.StatProvider
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker
import com.solvino.qichebaojia.lib.utils.ImageLoader
import com.solvino.qichebaojia.lib.utils.PriceFormatter
import java.text.SimpleDateFormat
import java.util.Locale

class AudioViewHolder(val view: View, private val statProvider: StatProvider) : RecyclerView.ViewHolder(view) {

    private var playButton: ImageView = itemView.findViewById(R.id.iv_audio_item_play)
    private var nameView: TextView = itemView.findViewById(R.id.tv_audio_item_name)
    private var subtitleView: TextView = itemView.findViewById(R.id.tv_audio_item_subtitle)
    private var durationView: TextView = itemView.findViewById(R.id.tv_audio_item_duration)
    var dividerView: View = itemView.findViewById(R.id.v_audio_item_divider)

    /**
     * Used only for audio older than 30 days, and shows just the year and month.
     */
    private val timeFormat = SimpleDateFormat("yyyy-MM", Locale.getDefault())

    fun bind(audio: Audio?, showUpdateTime: Boolean, showDivider: Boolean, eventName: String) {
        if (audio != null) {
            this.nameView.text = audio.title
            if (showUpdateTime) {
                // With showUpdateTime the subtitle is the relative creation time; otherwise it is
                // the media name, or empty when weMedia is null.
                this.subtitleView.text = formatTime(audio.createTime)
            } else {
                this.subtitleView.text = audio.weMedia?.name
            }
            this.durationView.text = PriceFormatter.formatDuration(audio.duration)

            // The controller is looked up again on every bind, and the click listener below
            // captures this same instance.
            val mediaPlayerController = MediaPlayerController.of(PriceFormatter.getActivity(itemView.context))
            // Every branch sets an icon because holders are reused, so a recycled row must not
            // keep another audio's playing icon. Only the current media that is playing or
            // buffering shows the playing icon.
            if (mediaPlayerController.isCurrentMediaUri(audio.playUrl)) {
                if (mediaPlayerController.isPlaying || mediaPlayerController.isBuffering) {
                    ImageLoader.displayImage(this.playButton, R.drawable.mcbd__chexi_playing)
                } else {
                    ImageLoader.displayImage(this.playButton, R.drawable.mcbd__chexi_bofang)
                }
            } else {
                ImageLoader.displayImage(this.playButton, R.drawable.mcbd__chexi_bofang)
            }

            this.playButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    UserBehaviorTracker.onEvent(statProvider, eventName)
                    val playUrl = audio.playUrl
                    // If this audio is the current media, a paused player resumes, a playing one
                    // pauses, and any other state stops. If it is not the current media, playAudio
                    // starts it.
                    if (mediaPlayerController.isCurrentMediaUri(playUrl)) {
                        if (mediaPlayerController.isPaused) {
                            mediaPlayerController.play()
                            ImageLoader.displayImage(playButton, R.drawable.mcbd__chexi_playing)
                            playButton.setTag(true)
                        } else if (mediaPlayerController.isPlaying) {
                            mediaPlayerController.pause()
                            ImageLoader.displayImage(playButton, R.drawable.mcbd__chexi_bofang)
                            playButton.setTag(null)
                        } else {
                            mediaPlayerController.stop()
                            ImageLoader.displayImage(playButton, R.drawable.mcbd__chexi_bofang)
                            playButton.setTag(null)
                        }
                    } else {
                        ImageLoader.displayImage(playButton, R.drawable.mcbd__chexi_playing)
                        mediaPlayerController.playAudio(audio)
                    }
                }
            })

            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    UserBehaviorTracker.onEvent(statProvider, eventName)
                    AudioDetailActivity.launch(itemView.context, audio)
                }
            })
        } else {
            // A null audio blanks the row and removes the row and play clicks.
            ImageLoader.displayImage(playButton, R.drawable.mcbd__chexi_bofang)
            playButton.setOnClickListener(null)
            nameView.text = null
            subtitleView.text = null
            durationView.text = null
            itemView.setOnClickListener(null)
        }

        // INVISIBLE rather than GONE keeps the divider's space, so the row has the same height
        // either way.
        dividerView.visibility = if (showDivider) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Integer division truncates each unit. Something created 90 minutes ago gives 5400 s, 90 min
     * and 1 h, so the result is "1小时前"; at 59 minutes it is "59分钟前", and at 45 days it falls
     * through to year and month.
     */
    private fun formatTime(createTime: Long): String {
        val currentTimeMillis = System.currentTimeMillis()
        val deltaSeconds = (currentTimeMillis - createTime) / 1000
        val deltaMinutes = deltaSeconds / 60

        val dateString: String
        val deltaHours = deltaMinutes / 60
        val deltaDays = deltaHours / 24
        // This covers anything under a full minute, and also a createTime in the future, where the
        // delta is negative.
        if (deltaMinutes <= 0) {
            dateString = "刚刚"
        } else if (deltaMinutes < 60) {
            dateString = deltaMinutes.toString() + "分钟前"
        } else if (deltaHours < 24) {
            dateString = deltaHours.toString() + "小时前"
        } else if (deltaDays < 30) {
            dateString = deltaDays.toString() + "天前"
        } else {
            dateString = timeFormat.format(createTime)
        }
        return dateString
    }
}
