package com.solvino.qichebaojia.lib.app.common.serial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.musicplayer.AudioMediaUtils;
import com.solvino.qichebaojia.lib.app.musicplayer.MusicService;
import com.solvino.qichebaojia.lib.model.entity.Audio;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.utils.ClickThrottle;
import com.solvino.qichebaojia.lib.utils.MaicheRemoteConfig;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import server.BackendServer;
import start.TestSupport;

/**
 * A serial opened from the home's hot serials: the header shows its score, ranking and quality
 * report, its audio reviews follow; the ranking opens the competing serials of both catalogues,
 * best first. A car library serial's page shows the same.
 */
@RunWith(RobolectricTestRunner.class)
public class SerialDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    private MusicService service;

    @Before
    public void awaitLibraryStart() throws InterruptedException {
        TestSupport.awaitLibraryStart();
    }

    @Before
    public void bindPlaybackService() {
        service = TestSupport.bindPlaybackService();
    }

    @Test
    public void headerAndAudiosShowAndTheRankingOpensTheCompetitors() throws Exception {
        // The score switch as the configuration server set it on an earlier run.
        waitUntil(10000, () -> MaicheRemoteConfig.getInstance().showSerialDetailScoreInfo());
        SerialDetailActivity activity = open(101, "朗逸");
        final TextView ranking = (TextView) activity.findViewById(R.id.tv_serial_detail_ranking);
        final ListView list = findList(activity.getWindow().getDecorView());
        // 紧凑型车 by owner score, each car once: 卡罗拉 4.7, 秦PLUS 4.6, 朗逸 4.5, 捷达 4.1.
        waitUntil(10000, () -> "3".equals(ranking.getText().toString()) && list.getAdapter().getCount() > 1);
        assertEquals("4.5", ((TextView) activity.findViewById(R.id.tv_serial_detail_score)).getText().toString());
        assertEquals("12", ((TextView) activity.findViewById(R.id.tv_serial_detail_fault)).getText().toString());
        assertEquals("紧凑型车", ((TextView) activity.findViewById(R.id.tv_serial_detail_cover_subtitle)).getText().toString());
        // The header, the 大咖说车 group and the serial's two audios.
        assertEquals(4, list.getAdapter().getCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        assertEquals("用车百科", ((TextView) list.getChildAt(2).findViewById(R.id.tv_serial_detail_audio_item_name)).getText().toString());
        assertEquals("03:30", ((TextView) list.getChildAt(2).findViewById(R.id.tv_serial_detail_audio_item_duration)).getText().toString());

        ListView rows = openCompetitors(activity);
        assertEquals(4, rows.getAdapter().getCount());
        assertEquals("卡罗拉", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_compete_serial_item_title)).getText().toString());
        assertEquals("朗逸", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_compete_serial_item_title)).getText().toString());

        // A serial of the car library (秦PLUS as the new-energy list hands it over) has its page too.
        SerialDetailActivity library = open(2001, "秦PLUS");
        final TextView libraryRanking = (TextView) library.findViewById(R.id.tv_serial_detail_ranking);
        final ListView libraryList = findList(library.getWindow().getDecorView());
        // Ranked among the same four cars, as itself: after 卡罗拉 4.7.
        waitUntil(10000, () -> "2".equals(libraryRanking.getText().toString()) && libraryList.getAdapter().getCount() > 1);
        assertEquals("4.6", ((TextView) library.findViewById(R.id.tv_serial_detail_score)).getText().toString());
        assertEquals("6", ((TextView) library.findViewById(R.id.tv_serial_detail_fault)).getText().toString());
        assertTrue(((TextView) library.findViewById(R.id.tv_serial_detail_new_energy_endurance)).getText().toString().startsWith("420KM"));
        // The header, the 大咖说车 group and the serial's audio.
        assertEquals(3, libraryList.getAdapter().getCount());
        // Its list holds it, not the other catalogue's 秦PLUS.
        ListView libraryRows = openCompetitors(library);
        assertEquals(4, libraryRows.getAdapter().getCount());
        assertTrue(libraryRows.performItemClick(libraryRows.getChildAt(1), 1, 0));
        SerialEntity next = (SerialEntity) shadowOf((Activity) libraryRows.getContext()).getNextStartedActivity().getSerializableExtra(SerialDetailActivity.EXTRA_SERIAL);
        assertEquals("秦PLUS", next.getName());
        assertEquals(2001, next.getId());

        // 奥迪A4L's 中型车 are in the other catalogue: 帕萨特 4.6, 奥迪A4L 4.5, 凯美瑞 4.4.
        SerialDetailActivity a4l = open(1001, "奥迪A4L");
        final TextView a4lRanking = (TextView) a4l.findViewById(R.id.tv_serial_detail_ranking);
        waitUntil(10000, () -> "2".equals(a4lRanking.getText().toString()));
        ListView a4lRows = openCompetitors(a4l);
        assertEquals(3, a4lRows.getAdapter().getCount());
        assertEquals("帕萨特", ((TextView) a4lRows.getChildAt(0).findViewById(R.id.tv_compete_serial_item_title)).getText().toString());
        assertEquals("凯美瑞", ((TextView) a4lRows.getChildAt(2).findViewById(R.id.tv_compete_serial_item_title)).getText().toString());
    }

    @Test
    public void anAudiosPlayButtonPlaysItThroughTheAppsPlaybackService() throws Exception {
        final ShadowMediaPlayer[] players = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players[0] = shadow);
        final SerialDetailActivity activity = open(101, "朗逸");
        final ListView list = findList(activity.getWindow().getDecorView());
        waitUntil(10000, () -> list.getAdapter().getCount() == 4 && MediaControllerCompat.getMediaController(activity) != null);
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
        assertEquals(service.getSessionToken(), controller.getSessionToken());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        Audio audio = (Audio) list.getAdapter().getItem(2);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPlayUrl()), new ShadowMediaPlayer.MediaInfo(210000, 0));

        list.getChildAt(2).findViewById(R.id.iv_serial_detail_audio_item_play).performClick();
        // Robolectric's controller keeps transport calls to itself, so the session is handed the request that the
        // button's MediaPlayerController.playAudio sends.
        MediaSessionCompat.Callback session = ReflectionHelpers.getField(service, "callback");
        session.onPlayFromMediaId(AudioMediaUtils.getMediaId(audio), AudioMediaUtils.toBundle(audio));
        waitUntil(5000, () -> controller.getPlaybackState() != null
                && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        assertEquals(DataSource.toDataSource(audio.getPlayUrl()), players[0].getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players[0].getState());
        MediaMetadataCompat published = ReflectionHelpers.getField(
                ReflectionHelpers.getField(ReflectionHelpers.getField(service, "session"), "mImpl"), "mMetadata");
        assertEquals(audio.getPlayUrl(), published.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI));
    }

    /** The serial's page as SerialDetailActivity.start opens it from another screen. */
    private static SerialDetailActivity open(int id, String name) {
        SerialEntity serial = new SerialEntity();
        serial.setId(id);
        serial.setName(name);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SerialDetailActivity.start(caller, serial, 0);
        return Robolectric.buildActivity(SerialDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /**
     * The page's ranking tapped (later than the click throttle's window, as a user's next tap is):
     * the competitors' screen it opens, its list laid out.
     */
    private static ListView openCompetitors(SerialDetailActivity page) {
        ClickThrottle.lastClickTime = 0;
        page.findViewById(R.id.layout_serial_detail_ranking).performClick();
        Intent compete = shadowOf(page).getNextStartedActivity();
        assertEquals(CompeteSerialActivity.class.getName(), compete.getComponent().getClassName());
        ListView rows = findList(Robolectric.buildActivity(CompeteSerialActivity.class, compete).setup().get().getWindow().getDecorView());
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2400);
        return rows;
    }

    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
