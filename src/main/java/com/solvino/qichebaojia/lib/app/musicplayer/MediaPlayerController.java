/*
 * Controls playback from an Activity through the media session controller attached to it. The
 * Activity is held weakly, and each call resolves the controller afresh with
 * MediaControllerCompat.getMediaController. Commands therefore silently do nothing, and queries
 * return defaults, once the Activity is gone or no controller is set. Commands go through
 * TransportControls, with playAudio packing the Audio into a bundle via AudioMediaUtils. State
 * queries read the controller's PlaybackStateCompat and metadata.
 */
package com.solvino.qichebaojia.lib.app.musicplayer;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.solvino.qichebaojia.lib.app.base.MediaBrowserProvider;
import com.solvino.qichebaojia.lib.model.entity.Audio;

import java.lang.ref.WeakReference;

/**
 * 媒体播放控制器
 */

public class MediaPlayerController {
    private WeakReference<Activity> activityRef;
    private MediaBrowserCompat mediaBrowser;
    private MediaControllerCompat mediaController;

    public static MediaPlayerController of(Activity activity) {
        return new MediaPlayerController(activity);
    }

    /**
     * A null activity leaves activityRef null, so every command becomes a no-op and every query
     * returns its default.
     */
    private MediaPlayerController(Activity activity) {
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
        }
    }

    // 浏览器客户端实例允许将应用程序的UI连接到MediaBrowserService.
    private MediaBrowserCompat getMediaBrowser() {
        Activity x = getActivity();
        // Null unless the Activity implements MediaBrowserProvider.
        return x instanceof MediaBrowserProvider ? ((MediaBrowserProvider) x).getMediaBrowser() : null;
    }


    //提供一个控制器实例, Activity 已回收时为 null
    public MediaControllerCompat getMediaController() {
        Activity activity = getActivity();
        // Returns whatever controller was set on the Activity, or null if none was.
        return activity != null ? MediaControllerCompat.getMediaController(activity) : null;
    }

    private MediaControllerCompat.TransportControls getTransportControls() {
        MediaControllerCompat controller = getMediaController();
        return controller != null ? controller.getTransportControls() : null;
    }


    private Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    /**
     * 提取当前的播放状态
     */

    @Nullable
    private PlaybackStateCompat getPlaybackState() {
        MediaControllerCompat controller = getMediaController();
        return controller != null ? controller.getPlaybackState() : null;
    }

    /**
     * 当前是否播放中
     */
    public boolean isPlaying() {
        PlaybackStateCompat playbackState = getPlaybackState();
        // A null state, from no controller or none published, counts as not playing.
        return playbackState != null && playbackState.getState() == PlaybackStateCompat.STATE_PLAYING;
    }

    /**
     * 当前是否缓冲中
     */
    public boolean isBuffering() {
        PlaybackStateCompat playbackState = getPlaybackState();
        // A missing state counts as STATE_NONE, so the result is false; connecting is treated the
        // same as buffering.
        int state = playbackState != null ? playbackState.getState() : PlaybackStateCompat.STATE_NONE;
        return state == PlaybackStateCompat.STATE_BUFFERING || state == PlaybackStateCompat.STATE_CONNECTING;
    }

    /**
     * 当前是否为暂停中
     */
    public boolean isPaused() {
        PlaybackStateCompat playbackState = getPlaybackState();
        return playbackState != null && playbackState.getState() == PlaybackStateCompat.STATE_PAUSED;
    }

    /**
     * Media Uri是否为当前音频
     */
    public boolean isCurrentMediaUri(String mediaUri) {
        MediaControllerCompat controller = getMediaController();
        if (controller != null) {
            MediaMetadataCompat metadata = controller.getMetadata();
            if (metadata != null) {
                // TextUtils.equals treats two nulls as equal, so a null mediaUri matches metadata
                // lacking a URI; no controller or no metadata gives false.
                return TextUtils.equals(mediaUri, metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI));
            }
        }

        return false;
    }

    /**
     * 播放音频文件
     */
    public void playAudio(Audio audio) {
        if (audio != null) {
            MediaControllerCompat.TransportControls transportControls = getTransportControls();
            // Both the media ID and a bundle holding the whole Audio are sent;
            // AudioMediaUtils.fromBundle is the reader for that bundle.
            Bundle extras = AudioMediaUtils.toBundle(audio);

            // 空安全,防止未初始化出现异常
            if (transportControls != null) {
                transportControls.playFromMediaId(AudioMediaUtils.getMediaId(audio), extras);

            }
        }
    }

    /**
     * 恢复播放
     */
    public void play() {
        MediaControllerCompat.TransportControls transportControls = getTransportControls();
        if (transportControls != null) {
            transportControls.play();
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        MediaControllerCompat.TransportControls transportControls = getTransportControls();
        if (transportControls != null) {
            transportControls.pause();
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        MediaControllerCompat.TransportControls transportControls = getTransportControls();
        if (transportControls != null) {
            transportControls.stop();
        }
    }

    /**
     * 跳转进度
     */
    public void seekTo(long position) {
        MediaControllerCompat.TransportControls transportControls = getTransportControls();
        if (transportControls != null) {
            // Position is in milliseconds, as TransportControls.seekTo expects.
            transportControls.seekTo(position);
        }
    }


    public long getPosition() {
        PlaybackStateCompat playbackState = getPlaybackState();

        // Returns -1 when there is no state; otherwise the position recorded at the last state
        // update, not advanced by elapsed time.
        return playbackState != null ? playbackState.getPosition() : -1;
    }
}
