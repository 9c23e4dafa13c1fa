package cn.callalin.kaka.android.ui.record;

import android.Manifest;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.kaka.android.AccidentRecord;
import cn.callalin.kaka.android.R;
import cn.callalin.kaka.android.data.store.AccidentRecordData;

/** The third panel: record voice notes and play those recorded. */
public class AudioView extends LinearLayout {

    private final AccidentRecord record;
    private final LinearLayout audioList;
    private MediaPlayer player;

    public AudioView(final AccidentRecord record) {
        super(record);
        this.record = record;
        setOrientation(VERTICAL);
        View view = View.inflate(record, R.layout.record_audio, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        BasicInfoView.bindTabs(view, record);
        audioList = (LinearLayout) view.findViewById(R.id.record_audio_list);
        view.findViewById(R.id.record_btn_audio).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                record.requestPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                record.recordAudio();
            }
        });
    }

    public void bindData(AccidentRecordData data) {
        audioList.removeAllViews();
        int i = 1;
        for (final String path : data.getAudioPaths()) {
            TextView text = new TextView(getContext());
            text.setText("录音" + (i++) + "  ▶");
            text.setPadding(12, 10, 12, 10);
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    play(path);
                }
            });
            audioList.addView(text);
        }
    }

    /** The recordings are added to the record as they are made; nothing else to copy. */
    public void saveTo(AccidentRecordData data) {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    void play(String path) {
        try {
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
