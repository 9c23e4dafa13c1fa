package com.solvino.qichebaojia.lib.app.musicplayer;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频播放服务: its session plays what MediaPlayerController asks for (the Audio in the extras of
 * playFromMediaId, see AudioMediaUtils.toBundle) through a LocalPlayer, and publishes that audio's
 * metadata and the player's state. Screens reach it through {@link #browserFor}.
 */
public class MusicService extends MediaBrowserServiceCompat implements PlaybackStateListener {
    private MediaSessionCompat session;
    private BasePlayer player;
    private final MediaSessionCompat.Callback callback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            MediaMetadataCompat metadata = AudioMediaUtils.fromBundle(extras);
            if (metadata != null) {
                player.setMetadata(metadata);
                session.setMetadata(metadata);
                session.setActive(true);
                player.setPlayWhenReady(true);
            }
        }

        @Override
        public void onPlay() {
            player.setPlayWhenReady(true);
        }

        @Override
        public void onPause() {
            player.pause();
        }

        /**
         * A stopped session has no current audio, so the row's next tap plays it again.
         */
        @Override
        public void onStop() {
            player.stop();
            session.setMetadata(null);
        }
    };

    /**
     * A browser of this service for the activity, connected while the activity is started; once
     * connected, the activity's MediaControllerCompat is the session's controller, with the callback
     * (if any) registered.
     */
    public static MediaBrowserCompat browserFor(final FragmentActivity activity, @Nullable final MediaControllerCompat.Callback callback) {
        final MediaBrowserCompat[] browser = new MediaBrowserCompat[1];
        browser[0] = new MediaBrowserCompat(activity, new ComponentName(activity, MusicService.class),
                new MediaBrowserCompat.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        try {
                            MediaControllerCompat controller = new MediaControllerCompat(activity, browser[0].getSessionToken());
                            MediaControllerCompat.setMediaController(activity, controller);
                            if (callback != null) {
                                controller.registerCallback(callback);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }, null);
        activity.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            void connect() {
                browser[0].connect();
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            void disconnect() {
                MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
                if (callback != null && controller != null) {
                    controller.unregisterCallback(callback);
                }
                browser[0].disconnect();
            }
        });
        return browser[0];
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new LocalPlayer(this, this);
        session = new MediaSessionCompat(this, "MusicService");
        session.setCallback(callback);
        setSessionToken(session.getSessionToken());
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        session.setPlaybackState(state);
    }

    @Override
    public void onDestroy() {
        player.stop();
        session.release();
        super.onDestroy();
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        return new BrowserRoot("root", null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        result.sendResult(new ArrayList<MediaBrowserCompat.MediaItem>());
    }
}
