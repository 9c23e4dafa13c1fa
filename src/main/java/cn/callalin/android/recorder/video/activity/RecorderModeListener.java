package cn.callalin.android.recorder.video.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.callalin.android.recorder.video.R;

/**
 * Recording mode: mode1 (720p) allows every cap; mode0 (480p) files are small, so the 300M cap is
 * taken off (600M is chosen when it was set).
 */
class RecorderModeListener implements RadioGroup.OnCheckedChangeListener {
    private final VideoRecorderActivity activity;
    private final RadioButton save300m;
    private final RadioGroup saveGroup;

    RecorderModeListener(VideoRecorderActivity activity, RadioButton save300m, RadioGroup saveGroup) {
        this.activity = activity;
        this.save300m = save300m;
        this.saveGroup = saveGroup;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int mode = checkedId == R.id.mode1 ? 1 : 0;
        activity.videoConfig.setRecorderMode(mode);
        activity.configPrefs.edit().putInt("mode", mode).apply();
        save300m.setClickable(mode == 1);
        if (mode == 0 && saveGroup.getCheckedRadioButtonId() == R.id.save_300m) {
            saveGroup.check(R.id.save_600m);
        }
        activity.cameraView.releaseRecorder();
    }
}
