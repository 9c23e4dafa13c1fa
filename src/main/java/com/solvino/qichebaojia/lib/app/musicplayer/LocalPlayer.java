package com.solvino.qichebaojia.lib.app.musicplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import java.io.IOException;

/**
 * 本地播放器: plays the current metadata's media URI through a MediaPlayer and reports each state
 * change to its listener.
 */
public class LocalPlayer extends BasePlayer implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private MediaPlayer mediaPlayer;
    /**
     * The URI the MediaPlayer holds, and whether it is ready to start.
     */
    private String source;
    private boolean prepared;

    public LocalPlayer(Context context, PlaybackStateListener listener) {
        super(context, listener);
    }

    /**
     * Starts the metadata's media when true: the same media resumes, other media is loaded first.
     */
    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (!playWhenReady) {
            pause();
            return;
        }
        MediaMetadataCompat metadata = getMetadata();
        String uri = metadata != null ? metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI) : null;
        if (uri == null) {
            return;
        }
        if (mediaPlayer != null && prepared && TextUtils.equals(uri, source)) {
            onPrepared(mediaPlayer);
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        } else {
            mediaPlayer.reset();
        }
        source = uri;
        prepared = false;
        try {
            mediaPlayer.setDataSource(uri);
            mediaPlayer.prepareAsync();
            publish(PlaybackStateCompat.STATE_BUFFERING);
        } catch (IOException | RuntimeException e) {
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.start();
        publish(PlaybackStateCompat.STATE_PLAYING);
    }

    /**
     * An audio played to its end shows as paused: resuming starts it over.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        publish(PlaybackStateCompat.STATE_PAUSED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        source = null;
        prepared = false;
        publish(PlaybackStateCompat.STATE_ERROR);
        return true;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            publish(PlaybackStateCompat.STATE_PAUSED);
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            source = null;
            prepared = false;
        }
        publish(PlaybackStateCompat.STATE_STOPPED);
    }

    @Override
    public long getPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long positionMs) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    private void publish(int state) {
        updatePlaybackState(new PlaybackStateCompat.Builder()
                .setState(state, getPosition(), 1f)
                .build());
    }
}
