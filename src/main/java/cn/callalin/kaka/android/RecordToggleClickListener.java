package cn.callalin.kaka.android;

import android.view.View;

/** The record button: start, or stop, recording. */
final class RecordToggleClickListener implements View.OnClickListener {

    private final AudioRecorder recorder;

    RecordToggleClickListener(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onClick(View v) {
        AudioRecorder.toggleRecording(recorder);
    }
}
