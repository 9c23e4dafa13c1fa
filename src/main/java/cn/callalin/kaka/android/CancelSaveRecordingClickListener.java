package cn.callalin.kaka.android;

import android.content.DialogInterface;

/** "取消" while recording: stop, drop the recording and leave. */
final class CancelSaveRecordingClickListener implements DialogInterface.OnClickListener {

    private final AudioRecorder recorder;

    CancelSaveRecordingClickListener(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        recorder.stopRecording();
        new java.io.File(recorder.outputPath).delete();
        recorder.setResult(AudioRecorder.RESULT_CANCELED);
        recorder.finish();
    }
}
