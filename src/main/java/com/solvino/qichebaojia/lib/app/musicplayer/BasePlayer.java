/*
 * Abstract base for a player: subclasses implement the transport operations, while the base keeps
 * the current metadata and the last playback state, pushing each new state to the listener given
 * at construction.
 */
package com.solvino.qichebaojia.lib.app.musicplayer;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

/**
 * 播放器基础封装
 *
 */

public abstract class BasePlayer {
    protected Context context;
    protected PlaybackStateListener listener;

    /**
     * Null until setMetadata is called.
     */
    @Nullable
    private MediaMetadataCompat metadata;

    @Nullable
    private PlaybackStateCompat playbackState;

    public BasePlayer(Context context, PlaybackStateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Nullable
    public MediaMetadataCompat getMetadata() {
        return metadata;
    }

    public void setMetadata(@Nullable MediaMetadataCompat metadata) {
        this.metadata = metadata;
    }


    public abstract void setPlayWhenReady(boolean playWhenReady);

    public abstract boolean isPlaying();

    public abstract void pause();


    public abstract void stop();


    public abstract long getPosition();

    /**
     * 跳到指定位置
     */
    public abstract void seekTo(long positionMs);


    @Nullable
    protected PlaybackStateCompat getPlaybackState() {
        return playbackState;
    }

    /**
     * The state is stored before the listener is notified, so getPlaybackState already returns the
     * new value while the listener runs; listener must be non-null.
     */
    protected void updatePlaybackState(PlaybackStateCompat playbackState) {
        this.playbackState = playbackState;
        listener.onPlaybackStateChanged(playbackState);
    }

}
