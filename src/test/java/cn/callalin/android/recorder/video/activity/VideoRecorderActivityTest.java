package cn.callalin.android.recorder.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.callalin.android.recorder.video.entities.VideoConfig;

/** The dash-cam recorder: its file manager and the storage cap that deletes the oldest clips. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecorderActivityTest {

    @Test
    public void folderButtonOpensTheFileManagerWithTheConfig() {
        VideoRecorderActivity activity = Robolectric.buildActivity(VideoRecorderActivity.class).setup().get();
        activity.findViewById(cn.callalin.android.recorder.video.R.id.btn_folder).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileMangerActivity.class.getName(), intent.getComponent().getClassName());
        VideoConfig config = intent.getParcelableExtra("config");
        assertEquals(activity.videoConfig.getVideoPath(), config.getVideoPath());
        Robolectric.buildActivity(FileMangerActivity.class, intent).setup();
    }

    @Test
    public void overTheCapTheOldestClipsGo() throws Exception {
        VideoRecorderActivity activity = Robolectric.buildActivity(VideoRecorderActivity.class).setup().get();
        File dir = new File(activity.videoConfig.getVideoPath());
        long clip = 110L * 1024 * 1024;
        for (int i = 0; i < 3; i++) {
            File file = new File(dir, "clip" + i + ".mp4");
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                raf.setLength(clip); // sparse: the size counts, no space is used
            }
            assertTrue(file.setLastModified(1_000_000_000_000L + i * 60_000L));
        }
        activity.trimOldVideos(); // 330M against the 300M cap: 30M to free
        assertFalse(new File(dir, "clip0.mp4").exists());
        assertTrue(new File(dir, "clip1.mp4").exists());
        assertTrue(new File(dir, "clip2.mp4").exists());
    }
}
