package cn.callalin.android.framework.video.lib.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cn.callalin.android.framework.video.lib.R;
import cn.callalin.android.framework.video.lib.common.model.entity.Tag;
import cn.callalin.android.framework.video.lib.detail.VideoDetailActivity;
import cn.callalin.android.framework.video.lib.detail.VideoDetailActivityTest;
import server.BackendServer;
import video.player.VideoPlayManager;

/** A tag's videos: the list, a tapped video's page playing it over mobile data, a tag
 * without videos, a failed load. */
@RunWith(RobolectricTestRunner.class)
public class VideoTagActivityTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    /** The tag page as the video page's tag opens it. */
    private static ListView open(long tagId, String name) {
        Tag tag = new Tag();
        tag.setId(tagId);
        tag.setName(name);
        VideoTagActivity.launch(RuntimeEnvironment.getApplication(), tag);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VideoTagActivity activity = Robolectric.buildActivity(VideoTagActivity.class, intent).setup().get();
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void tappedVideoPlaysAfterTheMobileDataQuestionAndItsPlayIsCounted() throws Exception {
        ListView list = open(41, "驾驶技巧");
        waitUntil(10000, Duration.ofMillis(50), () -> list.getAdapter().getCount() == 2);
        assertEquals("新手倒车入库技巧", list.getAdapter().getItem(0));
        // The device's media player knows the video's clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(list.getContext(), Uri.parse("http://video-api.example/media/301.mp4")),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VideoDetailActivity page = Robolectric.buildActivity(VideoDetailActivity.class, detail).setup().get();
        RecyclerView videos = VideoDetailActivityTest.find(page.getWindow().getDecorView());
        waitUntil(10000, Duration.ofMillis(50), () -> videos.findViewHolderForAdapterPosition(0) != null);

        // A tap on the video through the page's window; off Wi-Fi the page asks first.
        View playArea = videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_play);
        int[] at = new int[2];
        playArea.getLocationInWindow(at);
        float x = at[0] + playArea.getWidth() / 2f, y = at[1] + playArea.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = page.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前为非WiFi网络，继续播放将消耗流量", shadowOf(ask).getMessage().toString());
        int sent = server.received.size();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(3000, Duration.ofMillis(50), () -> VideoPlayManager.getInstance().isPlaying()
                && server.received.stream().skip(sent).anyMatch(r -> r.path.equals("/api/open/video/play.htm") && "301".equals(r.param("id"))));
    }

    @Test
    public void aTagWithoutVideosSaysSo() throws Exception {
        ListView list = open(9999, "冷门");
        waitUntil(10000, Duration.ofMillis(50), () -> server.received.stream().anyMatch(
                r -> r.path.equals("/api/open/video/get-tag-video-list.htm") && "9999".equals(r.param("tagId"))));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, list.getAdapter().getCount());
        TextView empty = (TextView) list.getEmptyView();
        assertTrue(empty.isShown());
        assertEquals("暂无视频", empty.getText().toString());
    }

    @Test
    public void aLoadWithoutNetworkSaysSo() throws Exception {
        String proxyPort = System.getProperty("http.proxyPort");
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closed));
        try {
            ListView list = open(41, "驾驶技巧");
            waitUntil(10000, Duration.ofMillis(50), () -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, list.getAdapter().getCount());
            // No answer came, so the page doesn't say the tag has no videos.
            TextView empty = (TextView) ((ViewGroup) list.getParent()).getChildAt(1);
            assertEquals("暂无视频", empty.getText().toString());
            assertFalse(empty.isShown());
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
        }
    }
}
