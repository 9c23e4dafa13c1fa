package video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Video playback as the video detail list drives it: the shared player is bound to a row's view
 * and prepared, resume plays, pause pauses, release unbinds; the row's listener hears each step.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayManagerTest {

    @Test
    public void aRowsVideoPlaysPausesAndIsReleased() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<String>();
        VideoPlayManager manager = VideoPlayManager.getInstance();
        manager.setCallback(new PlayerListener() {
            @Override public void onPlayCount(int playCount) { }
            @Override public void onPlayerState(boolean playWhenReady, int playbackState) { }
            @Override public void onError() { heard.add("error"); }
            @Override public void onPause() { heard.add("pause"); }
            @Override public void onPlay() { heard.add("play"); }
            @Override public void onRelease() { heard.add("release"); }
            @Override public void onPrepare() { heard.add("prepare"); }
            @Override public void onReady() { }
            @Override public void onBuffering() { }
            @Override public void onEnded() { }
        });
        // The device's media player knows this clip (Robolectric's player plays what it is told of).
        String clip = "http://video.callalin.cn/files/301.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host, Uri.parse(clip)), new ShadowMediaPlayer.MediaInfo(30000, 0));
        PlayerView view = new PlayerView(host);
        manager.play(host, view, clip).resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(view.getPlayer());
        assertTrue(manager.isPlaying());
        assertTrue(manager.isSameView(view));

        manager.pause();
        assertFalse(manager.isPlaying());
        manager.release();
        assertNull(view.getPlayer());
        assertEquals("[prepare, play, pause, release]", heard.toString());
    }
}
