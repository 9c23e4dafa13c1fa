package cn.callalin.android.recorder.video.activity;

import android.os.FileObserver;

import java.io.File;

import cn.callalin.android.recorder.video.data.RecorderIndex;

/** Indexes each finished segment and frees space when a new one starts. */
class VideoDirObserver extends FileObserver {
    private final VideoRecorderActivity activity;
    private final String dir;

    VideoDirObserver(VideoRecorderActivity activity, String dir, int mask) {
        super(dir, mask);
        this.activity = activity;
        this.dir = dir;
    }

    @Override
    public void onEvent(int event, String path) {
        if (path == null) {
            return;
        }
        File file = new File(dir, path);
        if ((event & FileObserver.CREATE) != 0) {
            activity.trimOldVideos();
        } else if ((event & FileObserver.CLOSE_WRITE) != 0 && file.length() > 0) {
            RecorderIndex.getInstance(activity.getApplicationContext()).add(file.getPath(), file.lastModified());
        }
    }
}
