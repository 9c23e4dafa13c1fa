/*
 * Keeps one ExoPlayer-backed playback bound to one PlayerView at a time and ties it to audio
 * focus. play releases any previous player, builds a looping player for the path and prepares it
 * without starting; resume then starts playback only once audio focus is granted. A player
 * listener forwards track, state and error events to the PlayerListener. An inner focus listener
 * pauses, resumes or releases as focus changes. The isPlaying and paused flags are shared by these
 * paths, and release resets them along with the play count.
 */
package video.player;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.StringUtils;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class VideoPlayManager {

    /**
     * Volatile so that the double-checked lazy creation in getInstance publishes a fully built
     * instance to other threads.
     */
    private volatile static VideoPlayManager instance;
    private SimpleExoPlayer player;
    private PlayerView playerView;
    private boolean isPlaying = false;
    private PlayerListener callback;
    private int playCount = 0;
    private AudioFocusListener focusListener = new AudioFocusListener();
    /**
     * Set only through setPaused and cleared by resume and release; pause and pauseQuietly leave
     * it alone. While it is true, regaining focus does not resume playback.
     */
    private boolean paused = false;

    public static VideoPlayManager getInstance() {
        if (instance == null) {
            synchronized (VideoPlayManager.class) {
                if (instance == null) {
                    instance = new VideoPlayManager();
                }
            }
        }
        return instance;
    }

    public VideoPlayManager play(Context context, PlayerView playerView, String videoPath) {
        if (!StringUtils.isEmpty(videoPath)) {
            // Passing the view that is already bound, with the same tag, keeps the current player
            // going instead of restarting it.
            if (isSameView(playerView)) {
                return this;
            }

            // Releasing first abandons focus, detaches the old view and frees the old player, so
            // only one player exists.
            release();

            this.playerView = playerView;
            player = ExoPlayerFactory.newSimpleInstance(context, new DefaultTrackSelector());
            playerView.setUseController(false);
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
            playerView.setPlayer(player);

            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "VideoPlayManager"));
            ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoPath));

            // Looping is enabled, and prepare only loads the media; nothing plays until resume
            // sets playWhenReady.
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
            player.prepare(videoSource);

            if (callback != null) {
                callback.onPrepare();
            }

            player.addListener(new Player.DefaultEventListener() {
                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                    // Incremented on every track change event and reset to zero by release; the
                    // running total goes to onPlayCount.
                    playCount++;
                    if (callback != null) {
                        callback.onPlayCount(playCount);
                    }
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    if (callback != null) {
                        callback.onPlayerState(playWhenReady, playbackState);
                    }
                    switch (playbackState) {
                        case Player.STATE_IDLE:
                            break;
                        case Player.STATE_BUFFERING:
                            if (callback != null) {
                                callback.onBuffering();
                            }
                            break;
                        case Player.STATE_READY:
                            if (callback != null) {
                                callback.onReady();
                            }
                            break;
                        case Player.STATE_ENDED:
                            // Ended clears isPlaying but leaves the player in place; the error and
                            // release paths are what free it.
                            isPlaying = false;
                            if (callback != null) {
                                callback.onEnded();
                            }
                            break;
                    }
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    isPlaying = false;
                    // On error the player is torn down before the callback hears about it, so a
                    // later play must build a new one.
                    release();
                    if (callback != null) {
                        callback.onError();
                    }
                }
            });
        }

        return this;
    }

    public void resume() {
        if (player != null && requestFocus()) {
            player.setPlayWhenReady(true);
            paused = false;
            isPlaying = true;
            if (callback != null) {
                callback.onPlay();
            }
        }
    }

    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
            isPlaying = false;
            if (callback != null) {
                callback.onPause();
            }
        }
    }

    /**
     * Same as pause, but without the onPause callback.
     */
    public void pauseQuietly() {
        if (player != null) {
            player.setPlayWhenReady(false);
            isPlaying = false;
        }
    }

    public void release() {
        playCount = 0;

        abandonFocus();

        if (playerView != null) {
            playerView.setPlayer(null);
            playerView = null;
        }

        if (player != null) {
            player.release();
            player = null;
            isPlaying = false;
            paused = false;
            // onRelease fires only when a player actually existed, so repeated release calls
            // notify once.
            if (callback != null) {
                callback.onRelease();
            }
        }
    }

    public void setCallback(PlayerListener callback) {
        this.callback = callback;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isSameView(PlayerView playerView) {
        return (this.playerView == playerView) && (this.playerView.getTag() == playerView.getTag());
    }

    public void abandonFocus() {
        AudioManager audioManager = (AudioManager) CallalinConfig.getContext().getSystemService(CallalinConfig.getContext().AUDIO_SERVICE);
        audioManager.abandonAudioFocus(focusListener);
    }

    public boolean requestFocus() {
        AudioManager audioManager = (AudioManager) CallalinConfig.getContext().getSystemService(CallalinConfig.getContext().AUDIO_SERVICE);
        // True only when the system grants AUDIOFOCUS_GAIN on the music stream.
        return audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        /**
         * For example, a transient loss while playing calls pause, which clears isPlaying but not
         * paused, so the next gain sees paused as false and resumes. A permanent loss releases the
         * player entirely. The may-duck transient gain value is handled like a transient loss.
         */
        @Override
        public void onAudioFocusChange(int i) {
            if (i == AudioManager.AUDIOFOCUS_GAIN
                    && !paused) {
                resume();
            } else if (i == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                    || i == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
                    || i == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) {
                if (isPlaying) {
                    pause();
                }
            } else if (i == AudioManager.AUDIOFOCUS_LOSS) {
                release();
            }
        }
    }
}
