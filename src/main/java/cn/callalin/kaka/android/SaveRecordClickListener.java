package cn.callalin.kaka.android;

import android.content.DialogInterface;

/** "保存" of a stopped recording: return it. */
final class SaveRecordClickListener implements DialogInterface.OnClickListener {

    private final AudioRecorder recorder;

    SaveRecordClickListener(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AudioRecorder.saveAndReturn(recorder);
    }
}
