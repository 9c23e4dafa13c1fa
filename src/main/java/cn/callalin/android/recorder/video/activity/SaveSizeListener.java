package cn.callalin.android.recorder.video.activity;

import android.widget.RadioGroup;

import cn.callalin.android.recorder.video.R;
import cn.callalin.android.recorder.video.entities.VideoConfig;

/** Storage cap 300M / 600M / 1.2G: saved and applied at once (oldest videos go). */
class SaveSizeListener implements RadioGroup.OnCheckedChangeListener {
    private final VideoRecorderActivity activity;

    SaveSizeListener(VideoRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int save;
        long size;
        if (checkedId == R.id.save_600m) {
            save = 2;
            size = VideoConfig.SIZE_600M;
        } else if (checkedId == R.id.save_1g) {
            save = 3;
            size = VideoConfig.SIZE_1G;
        } else {
            save = 1;
            size = VideoConfig.SIZE_300M;
        }
        activity.videoConfig.setSaveSize(size);
        activity.configPrefs.edit().putInt("save", save).apply();
        new Thread(new Runnable() {
            @Override
            public void run() {
                activity.trimOldVideos();
            }
        }).start();
    }
}
