package cn.callalin.kaka.android;

import android.content.DialogInterface;

/** "取消" of a stopped recording: drop it and leave. */
final class CancelRecordClickListener implements DialogInterface.OnClickListener {

    private final AudioRecorder recorder;

    CancelRecordClickListener(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        new java.io.File(recorder.outputPath).delete();
        recorder.setResult(AudioRecorder.RESULT_CANCELED);
        recorder.finish();
    }
}
