/*
 * Shows a single pinned section of audio clips, each row with the author's avatar and name, a play
 * count, a formatted duration and a play/pause button. Rows come from the list passed to
 * setAudioList. The play button drives the MediaPlayerController of the hosting activity, and a
 * tap elsewhere on the row opens the audio detail screen. The first play-button click registers
 * one media-controller callback that calls notifyDataSetChanged on each playback, metadata or
 * session change, so getChildView re-reads the player state and redraws the play icons.
 */
package com.solvino.qichebaojia.lib.app.common.serial;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.CollectionUtils;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.audio.AudioDetailActivity;
import com.solvino.qichebaojia.lib.app.common.serial.widget.SectionHeaderView;
import com.solvino.qichebaojia.lib.app.musicplayer.MediaPlayerController;
import com.solvino.qichebaojia.lib.model.entity.Audio;
import com.solvino.qichebaojia.lib.model.entity.WeMedia;
import com.solvino.qichebaojia.lib.userbehavior.StatProvider;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;
import com.solvino.qichebaojia.lib.utils.ImageLoader;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;
import com.solvino.qichebaojia.lib.widget.pinnedheaderlistview.PinnedHeaderAdapter;

import java.util.List;

public class AudioListAdapter extends PinnedHeaderAdapter {


    /**
     * Backing rows for the single group, stored as passed in by setAudioList.
     */
    private List<Audio> audioList;

    private StatProvider statTracker;
    /**
     * The one callback registered on the media controller; null means none is registered, which
     * lets registerPlaybackCallback add it at most once until the session is destroyed.
     */
    private MediaControllerCompat.Callback playbackCallback;

    public AudioListAdapter(StatProvider statTracker) {
        this.statTracker = statTracker;
    }

    public void setAudioList(List<Audio> audioList) {
        this.audioList = audioList;
        // Refreshes the list so the group count and rows follow the new data.
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indices past the list size return the adapter itself instead of an Audio; getChildView
        // treats that as an empty row and clears its click listeners.
        return childPosition < PriceFormatter.size(audioList) ? audioList.get(childPosition) : this;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public int getGroupCount() {
        // There is one section when at least one audio exists and none otherwise, so an empty list
        // also hides the section header.
        return CollectionUtils.isNotEmpty(audioList) ? 1 : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return PriceFormatter.size(audioList);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Reuses the holder only when the recycled view carries one; otherwise it inflates a fresh
        // row and caches its views in the tag.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(CallalinConfig.getContext()).inflate(R.layout.mcbd__serial_detail_audio_item, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_serial_detail_audio_item_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_serial_detail_audio_item_name);
            holder.playCount = (TextView) convertView.findViewById(R.id.tv_serial_detail_audio_item_play_count);
            holder.duration = (TextView) convertView.findViewById(R.id.tv_serial_detail_audio_item_duration);
            holder.playButton = (ImageView) convertView.findViewById(R.id.iv_serial_detail_audio_item_play);
            holder.divider = convertView.findViewById(R.id.v_serial_detail_audio_item_divider);
            convertView.setTag(holder);
        }

        // The last row hides its divider but keeps its space, since an INVISIBLE view still takes
        // part in layout.
        holder.divider.setVisibility(childPosition == getChildrenCount(groupPosition) - 1 ?
                View.INVISIBLE : View.VISIBLE);

        Object child = getChild(groupPosition, childPosition);
        if (child instanceof Audio) {
            final Audio audio = (Audio) child;
            WeMedia weMedia = audio.getWeMedia();
            String avatarUrl = weMedia != null ? weMedia.getAvatar() : null;
            // The URL last loaded is kept in a tag on the image view, keyed by its id; a recycled
            // row that already shows this URL skips the reload.
            Object tag = holder.avatar.getTag(holder.avatar.getId());
            if (!TextUtils.equals(tag != null ? tag.toString() : null, avatarUrl)) {
                holder.avatar.setTag(holder.avatar.getId(), avatarUrl);
                ImageLoader.displayAvatar(holder.avatar, avatarUrl);
            }
            holder.name.setText(weMedia != null ? weMedia.getName() : null);
            holder.playCount.setText(audio.getPlayCount() + "次");
            int duration = audio.getDuration();
            // The duration is split as seconds: 125 gives 2 minutes and 5 seconds and shows 02:05,
            // while 3725 gives 62 minutes, which takes the hour branch and shows 01:02:05.
            int second = duration % 60;
            int minute = duration / 60;
            if (minute >= 60) {
                holder.duration.setText(String.format("%02d:%02d:%02d",
                        minute / 60,
                        minute % 60,
                        second));
            } else {
                holder.duration.setText(String.format("%02d:%02d",
                        minute,
                        second));
            }

            // The controller is obtained for the activity behind the list's context.
            final MediaPlayerController player = MediaPlayerController.of(PriceFormatter.toActivity(parent.getContext()));
            // The playing icon appears only when this row's URL is the current media and it is
            // playing or buffering; a paused or stopped current item shows the play icon.
            if (player.isCurrentMediaUri(audio.getPlayUrl()) && (player.isPlaying() || player.isBuffering())) {
                ImageLoader.displayResource(holder.playButton, R.drawable.mcbd__chexi_playing);
            } else {
                ImageLoader.displayResource(holder.playButton, R.drawable.mcbd__chexi_bofang);
            }

            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Registers the refresh callback before acting, so the state changes that this
                    // click causes also redraw the list.
                    registerPlaybackCallback(player);
                    String playUrl = audio.getPlayUrl();
                    // For the current media a click toggles: paused resumes, playing pauses, and
                    // any other state stops playback.
                    if (player.isCurrentMediaUri(playUrl)) {
                        if (player.isPaused()) {
                            player.play();
                            // The icon and tag are set at once rather than waiting for the
                            // callback, so the button reacts immediately.
                            ImageLoader.displayResource(holder.playButton, R.drawable.mcbd__chexi_playing);
                            holder.playButton.setTag(true);
                        } else if (player.isPlaying()) {
                            player.pause();
                            ImageLoader.displayResource(holder.playButton, R.drawable.mcbd__chexi_bofang);
                            holder.playButton.setTag(null);
                        } else {
                            player.stop();
                            ImageLoader.displayResource(holder.playButton, R.drawable.mcbd__chexi_bofang);
                            holder.playButton.setTag(null);
                        }
                    } else {
                        // For a different audio the row flips to the playing icon at once, the
                        // click is tracked when a stat provider is present, and then playback of
                        // this audio starts.
                        ImageLoader.displayResource(holder.playButton, R.drawable.mcbd__chexi_playing);
                        holder.playButton.setTag(true);
                        if (statTracker != null) {
                            UserBehaviorTracker.trackEvent(statTracker, "点击大咖说车");
                        }
                        player.playAudio(audio);
                    }
                }
            });
            // A tap elsewhere on the row opens the detail screen for this audio and is tracked
            // under the same event name as the play button.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (statTracker != null) {
                        UserBehaviorTracker.trackEvent(statTracker, "点击大咖说车");
                    }
                    AudioDetailActivity.start(v.getContext(), audio);
                }
            });
        } else {
            // Rows that hold no audio drop the listeners left over from a recycled view, so a
            // stale audio can't be played or opened.
            holder.playButton.setOnClickListener(null);
            convertView.setOnClickListener(null);
        }

        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
        // Builds a new header view on every call instead of reusing convertView, with a fixed
        // title and the subtitle hidden.
        SectionHeaderView headerView = new SectionHeaderView(parent.getContext());
        headerView.getSectionTitle().setText("大咖说车");
        headerView.getSectionSubtitle().setVisibility(View.GONE);
        return headerView;
    }

    private void registerPlaybackCallback(MediaPlayerController player) {
        final MediaControllerCompat mediaController = player.getMediaController();
        // Skipped when there is no controller yet or when a callback is already registered.
        if (mediaController != null && playbackCallback == null) {
            playbackCallback = new MediaControllerCompat.Callback() {
                @Override
                public void onSessionDestroyed() {
                    // When the session ends the list is refreshed to reset the icons, the callback
                    // unregisters itself, and the field is cleared so the next click registers a
                    // fresh one.
                    notifyDataSetChanged();
                    mediaController.unregisterCallback(this);
                    playbackCallback = null;
                }

                @Override
                public void onPlaybackStateChanged(PlaybackStateCompat state) {
                    // Each state or metadata change only triggers a redraw; getChildView then
                    // recomputes every visible icon from the player.
                    notifyDataSetChanged();
                }

                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {
                    notifyDataSetChanged();
                }
            };
            mediaController.registerCallback(playbackCallback);
        }
    }

    /**
     * Row view cache kept in the row's tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView playCount;
        TextView duration;

        ImageView playButton;
        View divider;
    }
}
