package com.solvino.qichebaojia.lib.app.audio;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solvino.qichebaojia.lib.app.base.SimpleContentActivity;
import com.solvino.qichebaojia.lib.model.entity.Audio;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;

import java.io.IOException;

/**
 * An audio review: title, author, duration, and play / pause of its stream.
 */
public class AudioDetailActivity extends SimpleContentActivity {
    private Audio audio;
    private MediaPlayer player;
    private boolean prepared;

    public static void start(Context context, Audio audio) {
        Intent intent = new Intent(context, AudioDetailActivity.class);
        intent.putExtra("audio", audio);
        startScreen(context, intent);
    }

    public static void launch(Context context, Audio audio) {
        start(context, audio);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        audio = (Audio) bundle.getSerializable("audio");
    }

    @Override
    protected boolean isBrandValid() {
        return audio != null;
    }

    @Override
    protected void buildContent() {
        setTitle("语音详情");
        addLine(audio.getTitle(), 18, 0xFF333333);
        if (audio.getWeMedia() != null) {
            addLine(audio.getWeMedia().getName());
        }
        addLine("时长 " + PriceFormatter.formatDuration(audio.getDuration()) + "  播放 " + audio.getPlayCount() + "次", 13, 0xFF999999);
        final Button play = addAction("播放", null);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null && player.isPlaying()) {
                    player.pause();
                    play.setText("播放");
                    return;
                }
                if (player == null) {
                    player = new MediaPlayer();
                    prepared = false;
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            prepared = true;
                            mp.start();
                            play.setText("暂停");
                        }
                    });
                    player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            mp.release();
                            if (player == mp) {
                                player = null;
                            }
                            play.setText("无法播放");
                            return true;
                        }
                    });
                    try {
                        player.setDataSource(audio.getPlayUrl());
                        player.prepareAsync();
                    } catch (IOException | RuntimeException e) {
                        player.release();
                        player = null;
                        play.setText("无法播放");
                        return;
                    }
                    return;
                }
                if (!prepared) {
                    return;
                }
                player.start();
                play.setText("暂停");
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public String getStatName() {
        return "语音详情页";
    }
}
