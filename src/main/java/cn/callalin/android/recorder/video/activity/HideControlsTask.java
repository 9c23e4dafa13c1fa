package cn.callalin.android.recorder.video.activity;

import android.view.View;

import cn.callalin.android.recorder.video.R;

/** Hides the on-screen controls after a while without touches (the date line stays). */
class HideControlsTask implements Runnable {
    private final VideoRecorderActivity activity;

    HideControlsTask(VideoRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.findViewById(R.id.btn_back).setVisibility(View.GONE);
        activity.findViewById(R.id.btn_recorder).setVisibility(View.GONE);
        activity.findViewById(R.id.btn_setting).setVisibility(View.GONE);
        activity.findViewById(R.id.btn_folder).setVisibility(View.GONE);
    }
}
