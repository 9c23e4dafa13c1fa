/*
 * Converts between the app's Audio entity and media-session types. An Audio becomes
 * MediaMetadataCompat with the whole entity stored as JSON in the display description, and toAudio
 * parses that JSON back. toBundle and fromBundle carry an Audio as a Serializable extra and
 * rebuild metadata from it. getMediaId supplies the ID used both in the metadata and by callers
 * that start playback.
 */
package com.solvino.qichebaojia.lib.app.musicplayer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaMetadataCompat;

import com.alibaba.fastjson.JSON;
import com.solvino.qichebaojia.lib.model.entity.Audio;

import java.io.Serializable;

/**
 * 音频媒体与bean转化 之间的相互转换
 */

public class AudioMediaUtils {
    /**
     * Private constructor, since only the static helpers are meant to be used.
     */
    private AudioMediaUtils() {
    }

    /**
     * 获取音乐的媒体ID
     */
    public static String getMediaId(Audio audio) {
        // The ID is the decimal string of the play URL's hashCode, so two Audio objects with equal
        // URLs get the same ID; a null audio or null URL gives null.
        return (audio != null && audio.getPlayUrl() != null) ? String.valueOf(audio.getPlayUrl().hashCode()) : null;
    }

    /**
     * 生成元数据
     */
    public static MediaMetadataCompat toMediaMetadata(Audio audio) {
        String title = audio.getTitle();
        String subtitle = audio.getWeMedia() != null ? audio.getWeMedia().getName() : "";

        // audio must be non-null here. The subtitle falls back to an empty string when there is no
        // WeMedia. Duration is multiplied by 1000 because this key is in milliseconds, e.g. 215
        // becomes 215000.
        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, audio.getCoverImage())
                .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, audio.getCoverImage())
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, audio.getPlayUrl())
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, getMediaId(audio))
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subtitle)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, audio.getDuration() * 1000)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, JSON.toJSONString(audio))
                .build();
    }

    /**
     * 从{@link MediaMetadataCompat}恢复{@link Audio}音乐实例
     */
    public static Audio toAudio(MediaMetadataCompat metadata) {
        String desc = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION);

        // Yields null when the description is absent or the JSON cannot be parsed; parse errors
        // are printed, not thrown.
        if (desc != null) {
            try {
                return JSON.parseObject(desc, Audio.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }


    /**
     * 元数据key
     */
    private static final String METADATA_KEY = "__metadata__";

    /**
     * 装填元数据Bundle
     */
    public static Bundle toBundle(Audio audio) {
        Bundle extras = new Bundle();
        // putSerializable requires Audio to be Serializable; fromBundle reads back this same key.
        extras.putSerializable(METADATA_KEY, audio);
        return extras;
    }

    /**
     * 从元数据Bundle中提取元数据对象
     *
     * @param extras 装填音频元数据对象的Bundle
     * @return null 并不合法的Bundle, 不包含音频元数据对象
     */
    @Nullable
    public static MediaMetadataCompat fromBundle(@Nullable Bundle extras) {
        if (extras != null) {
            Serializable serializable = extras.getSerializable(METADATA_KEY);
            // instanceof also rejects a missing key, since a null value fails the check.
            if (serializable instanceof Audio) {
                return toMediaMetadata((Audio) serializable);
            }
        }

        return null;
    }


}
