package cn.callalin.kaka.android;

import android.view.View;

/** "保存" of the recorder: return the recording. */
final class RecorderTopButtonListener implements View.OnClickListener {

    private final AudioRecorder recorder;

    RecorderTopButtonListener(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onClick(View v) {
        AudioRecorder.saveAndReturn(recorder);
    }
}
