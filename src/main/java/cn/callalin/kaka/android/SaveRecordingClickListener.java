package cn.callalin.kaka.android;

import android.content.DialogInterface;

/** "保存" while recording: stop and return the recording. */
final class SaveRecordingClickListener implements DialogInterface.OnClickListener {

    private final AudioRecorder recorder;

    SaveRecordingClickListener(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AudioRecorder.saveAndReturn(recorder);
    }
}
