package cn.callalin.android.recorder.video.view;

import android.hardware.Camera;

import java.util.Comparator;

/** Largest camera size first (by height, then width). */
class CameraSizeComparator implements Comparator<Camera.Size> {
    private final VideoSurfaceView view;

    CameraSizeComparator(VideoSurfaceView view) {
        this.view = view;
    }

    @Override
    public int compare(Camera.Size a, Camera.Size b) {
        if (a.height != b.height) {
            return b.height - a.height;
        }
        return b.width - a.width;
    }
}
