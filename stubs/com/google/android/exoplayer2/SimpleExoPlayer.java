/*
 * Stand-in for ExoPlayer 2 (old 2.x API, com.google.android.exoplayer2), which no registry here
 * serves in this version. Playback is done by android.media.MediaPlayer behind the ExoPlayer API.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Player state machine (IDLE, BUFFERING, READY, ENDED) over a MediaPlayer. Listener callbacks
 * arrive on the main thread, as with ExoPlayer.
 */
public class SimpleExoPlayer implements Player, Player.VideoComponent {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();

    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    private int videoScalingMode = C_SCALE_TO_FIT;
    private TextureView textureView;
    private Surface surface;
    private final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
            setSurface(new Surface(st));
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
            setSurface(null);
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture st) {
        }
    };

    private static final int C_SCALE_TO_FIT = 1;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    // ------------------------------------------------------------ source

    public void prepare(MediaSource mediaSource) {
        releasePlayer();
        setState(STATE_BUFFERING);
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setVolume(volume, volume);
        mp.setLooping(repeatMode != REPEAT_MODE_OFF);
        if (surface != null) {
            mp.setSurface(surface);
        }
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                if (player != mediaPlayer) {
                    return;
                }
                prepared = true;
                for (EventListener l : listeners) {
                    l.onTracksChanged(new TrackGroupArray(), new TrackSelectionArray());
                }
                if (playWhenReady) {
                    player.start();
                }
                setState(STATE_READY);
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                if (player == mediaPlayer && repeatMode == REPEAT_MODE_OFF) {
                    setState(STATE_ENDED);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                if (player == mediaPlayer) {
                    fail(ExoPlaybackException.createForRenderer(
                            new IllegalStateException("MediaPlayer error " + what + "/" + extra), 0));
                }
                return true;
            }
        });
        try {
            mp.setDataSource(context, mediaSource.getUri());
            mp.prepareAsync();
        } catch (IOException e) {
            postFailure(mp, ExoPlaybackException.createForSource(e));
        } catch (RuntimeException e) {
            postFailure(mp, ExoPlaybackException.createForSource(new IOException(e)));
        }
    }

    private void postFailure(final MediaPlayer mp, final ExoPlaybackException error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mp == mediaPlayer) {
                    fail(error);
                }
            }
        });
    }

    private void fail(ExoPlaybackException error) {
        releasePlayer();
        setState(STATE_IDLE);
        for (EventListener l : listeners) {
            l.onPlayerError(error);
        }
    }

    private void setState(int state) {
        playbackState = state;
        for (EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void releasePlayer() {
        prepared = false;
        if (mediaPlayer != null) {
            MediaPlayer mp = mediaPlayer;
            mediaPlayer = null;
            try {
                mp.release();
            } catch (RuntimeException ignored) {
                // already released
            }
        }
    }

    // ------------------------------------------------------------ Player

    @Override
    public VideoComponent getVideoComponent() {
        return this;
    }

    @Override
    public void addListener(EventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && prepared) {
            if (playWhenReady) {
                if (playbackState == STATE_ENDED) {
                    mediaPlayer.seekTo(0);
                    playbackState = STATE_READY;
                }
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        for (EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
        }
        for (EventListener l : listeners) {
            l.onRepeatModeChanged(repeatMode);
        }
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public long getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : -1;
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long positionMs) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    @Override
    public void stop() {
        releasePlayer();
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        releasePlayer();
        playbackState = STATE_IDLE;
        setVideoTextureView(null);
        listeners.clear();
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public float getVolume() {
        return volume;
    }

    // ------------------------------------------------------------ video output

    @Override
    public void setVideoScalingMode(int videoScalingMode) {
        this.videoScalingMode = videoScalingMode;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.setVideoScalingMode(videoScalingMode);
        }
    }

    @Override
    public int getVideoScalingMode() {
        return videoScalingMode;
    }

    @Override
    public void setVideoTextureView(TextureView view) {
        if (textureView == view) {
            return;
        }
        if (textureView != null) {
            textureView.setSurfaceTextureListener(null);
        }
        textureView = view;
        setSurface(null);
        if (view != null) {
            view.setSurfaceTextureListener(surfaceListener);
            SurfaceTexture st = view.isAvailable() ? view.getSurfaceTexture() : null;
            if (st != null) {
                setSurface(new Surface(st));
            }
        }
    }

    @Override
    public void clearVideoTextureView(TextureView view) {
        if (view != null && view == textureView) {
            setVideoTextureView(null);
        }
    }

    private void setSurface(Surface newSurface) {
        if (surface != null && surface != newSurface) {
            surface.release();
        }
        surface = newSurface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(newSurface);
        }
    }
}
