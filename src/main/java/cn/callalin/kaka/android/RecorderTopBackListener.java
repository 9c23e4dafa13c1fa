package cn.callalin.kaka.android;

import android.view.View;

/** Back of the recorder: ask about an unsaved recording. */
final class RecorderTopBackListener implements View.OnClickListener {

    private final AudioRecorder recorder;

    RecorderTopBackListener(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onClick(View v) {
        recorder.handleExit();
    }
}
