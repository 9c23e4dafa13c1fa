package cn.callalin.android.saturn.helper;

import android.media.MediaPlayer;

/** Plays the audio of a topic, one at a time. */
public final class AudioPlayerManager {
    private static final AudioPlayerManager INSTANCE = new AudioPlayerManager();
    private MediaPlayer player;
    private String playingUrl;

    public static AudioPlayerManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isPlaying(String url) {
        return url != null && url.equals(playingUrl) && player != null;
    }

    public synchronized void play(String url) {
        stop();
        try {
            player = new MediaPlayer();
            player.setDataSource(url);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.prepareAsync();
            playingUrl = url;
        } catch (Exception e) {
            stop();
        }
    }

    public synchronized void stop() {
        if (player != null) {
            try {
                player.release();
            } catch (Exception ignored) {
                // already released
            }
            player = null;
        }
        playingUrl = null;
    }
}
