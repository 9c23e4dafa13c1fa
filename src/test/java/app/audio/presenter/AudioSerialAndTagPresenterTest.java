package app.audio.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static start.TestSupport.waitUntil;

import com.solvino.qichebaojia.lib.model.entity.Audio;
import com.solvino.qichebaojia.lib.model.entity.AudioSerialGroup;
import com.solvino.qichebaojia.lib.model.entity.SerialAudioList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.buycar.audio.AudioListView;
import app.buycar.audio.SerialAudioView;
import server.BackendServer;

/**
 * Audio by tag (15 a page, cursor kept for load-more) and audio by serial (groups with their
 * counts, guess-like). No screen of the tree implements their views, so the test is the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioSerialAndTagPresenterTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    static class TagScreen implements AudioListView {
        List<Audio> first;
        List<Audio> more;
        Boolean hasMore;

        @Override public void showLoading(boolean show) { }
        @Override public void showAudioListFailure(int errorCode, String errorMessage) { }
        @Override public void showAudioDetailFailure(int errorCode, String errorMessage) { }
        @Override public void showRecommendAudioList(List<Audio> data) { first = data; }
        @Override public void showLatestAudioList(List<Audio> data) { more = data; }
        @Override public void showAudioListMessage(String errorMessage) { }
        @Override public void showAudioDetailMessage(String errorMessage) { }
        @Override public void showHasMore(boolean more) { hasMore = more; }
    }

    @Test
    public void tagListShowsTheTagsAudiosNewestFirstAndLoadMoreGoesOnFromTheCursor() throws Exception {
        TagScreen screen = new TagScreen();
        AudioListPresenter presenter = new AudioListPresenter();
        presenter.attachView(screen);

        presenter.loadAudioListByTag(2);
        waitUntil(30000, () -> screen.first != null && screen.hasMore != null);
        assertEquals(Arrays.asList(1002L, 1005L, 1008L, 1011L, 1014L, 1017L, 1020L),
                screen.first.stream().map(Audio::getId).collect(Collectors.toList()));
        assertFalse(screen.hasMore);

        presenter.loadMoreAudioListByTag(2);
        waitUntil(30000, () -> screen.more != null);
        assertTrue(screen.more.isEmpty());
        BackendServer.Request sent = server.received.stream()
                .filter(r -> r.path.equals("/api/open/v3/audio/list.htm")).reduce((a, b) -> b).get();
        assertEquals("2", sent.param("tagId"));
        assertEquals("7", sent.param("cursor"));
        assertEquals(null, sent.param("weMediaId"));
    }

    static class SerialScreen implements SerialAudioView {
        List<? extends AudioSerialGroup> groups;
        List<? extends SerialAudioList> guessLike;

        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void showSerialError(int errorCode, String errorMessage) { }
        @Override public void showSerialGroups(List<? extends AudioSerialGroup> data) { groups = data; }
        @Override public void showSerialAudioLists(List<? extends SerialAudioList> data) { guessLike = data; }
        @Override public void showSerialMessage(String errorMessage) { }
    }

    @Test
    public void serialGroupsCountEachSerialsAudiosAndGuessLikeListsTheSerialsWithAudio() throws Exception {
        SerialScreen screen = new SerialScreen();
        AudioSerialPresenter presenter = new AudioSerialPresenter();
        presenter.attachView(screen);

        presenter.loadAudioSerialGroup();
        presenter.loadAudioSerialGuessLike();
        waitUntil(30000, () -> screen.groups != null && screen.guessLike != null);
        assertEquals(Arrays.asList("大众", "丰田", "比亚迪"),
                screen.groups.stream().map(AudioSerialGroup::getGroupName).collect(Collectors.toList()));
        List<AudioSerialGroup.AudioSerial> volkswagen = screen.groups.get(0).getItemList();
        assertEquals(Arrays.asList("朗逸", "捷达"),
                volkswagen.stream().map(s -> s.getSerial().getName()).collect(Collectors.toList()));
        assertEquals(2, volkswagen.get(0).getAudioCount());
        assertEquals(1, volkswagen.get(1).getAudioCount());
        assertEquals(4, screen.guessLike.size());
    }
}
