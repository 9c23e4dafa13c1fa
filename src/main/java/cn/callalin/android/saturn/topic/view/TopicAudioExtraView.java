package cn.callalin.android.saturn.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.saturn.data.Audio;
import cn.callalin.android.saturn.helper.AudioPlayerManager;

/** The audio of a topic: its length; a tap plays or stops it. */
public class TopicAudioExtraView extends TextView implements View.OnClickListener {
    private Audio audio;

    public TopicAudioExtraView(Context context) {
        this(context, null);
    }

    public TopicAudioExtraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setPadding(24, 16, 24, 16);
    }

    public void update(Audio audio) {
        this.audio = audio;
        setText("▶ 语音 " + audio.getDuration() + "\"");
    }

    @Override
    public void onClick(View v) {
        if (audio == null || audio.getUrl() == null) {
            return;
        }
        AudioPlayerManager player = AudioPlayerManager.getInstance();
        if (player.isPlaying(audio.getUrl())) {
            player.stop();
        } else {
            player.play(audio.getUrl());
        }
    }
}
