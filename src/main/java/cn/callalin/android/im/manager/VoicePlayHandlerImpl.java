/*
 * Plays one local voice file at a time with MediaPlayer and reports start, stop and finish through
 * an optional listener. play stops any current player, opens the file on a background executor and
 * prepares asynchronously; onPrepared then starts playback and notifies. The EventBus registration
 * made in the constructor delivers OnDisplayEvent, and a PAUSE status stops playback. The
 * mediaPlayer field marks the live player: closePlayer clears it, and onStop or onFinish fire only
 * when a player was actually closed.
 */
package cn.callalin.android.im.manager;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.im.event.OnDisplayEvent;
import cn.callalin.android.im.utils.EventBus;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public class VoicePlayHandlerImpl implements VoicePlayHandler, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    MediaPlayer mediaPlayer;
    OnPlayListener listener;

    private Uri uri;

    public VoicePlayHandlerImpl() {
        EventBus.register(this);
    }

    @Override
    public void setPlayListener(OnPlayListener listener) {
        this.listener = listener;
    }

    @Override
    public void play(Uri uri) {
        // Stopping first means a second play call replaces the current clip, firing onStop if one
        // was playing.
        stop();
        if (uri != null) {
            this.uri = uri;
            // Uses only the URI's path as a file path; if that file is absent nothing plays and no
            // listener is told.
            final File file = new File(this.uri.getPath());
            if (file.exists()) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        if (listener != null) {
                            listener.onPlay();
                        }
                    }
                });
                // Kept in a local so the background task and the error post can tell whether this
                // player is still the current one; a later play or stop replaces or clears the
                // field.
                final MediaPlayer player = mediaPlayer;
                CallalinConfig.execute(new Runnable() {
                    @Override
                    public void run() {
                        FileInputStream in = null;
                        try {
                            in = new FileInputStream(file);
                            FileDescriptor fd = in.getFD();
                            player.setDataSource(fd);
                            player.prepareAsync();
                        } catch (Exception e) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // If another play or stop ran meanwhile the field no longer
                                    // matches and the failure is ignored; otherwise it is treated
                                    // as a finish, which closes the player and sends onFinish.
                                    if (mediaPlayer == player) {
                                        onCompletion(player);
                                    }
                                }
                            });
                        } finally {
                            // Closing the stream once setDataSource has returned is allowed,
                            // because MediaPlayer keeps its own copy of the descriptor.
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    public void onEvent(OnDisplayEvent event) {
        if (event.STATUS == OnDisplayEvent.Status.PAUSE) {
            stop();
        }
    }

    @Override
    public void stop() {
        // Clearing uri first makes getPlayUri return null even when no player was open.
        uri = null;
        if (closePlayer() && listener != null) {
            listener.onStop();
        }
    }

    @Override
    public Uri getPlayUri() {
        return uri;
    }

    /**
     * Returns true only when a player existed; the listeners are removed before release so the
     * discarded player sends no further callbacks.
     */
    private boolean closePlayer() {
        boolean hasClosePlayer = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.release();
            mediaPlayer = null;
            hasClosePlayer = true;
        }
        return hasClosePlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        uri = null;
        if (closePlayer() && listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call the completion listener next, which closes the
        // player and sends onFinish.
        mediaPlayer.reset();
        return false;
    }
}
