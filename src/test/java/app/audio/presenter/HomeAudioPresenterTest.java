package app.audio.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static start.TestSupport.waitUntil;

import com.solvino.qichebaojia.lib.model.entity.Audio;
import com.solvino.qichebaojia.lib.model.entity.WeMedia;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.buycar.audio.MediaAudioView;
import app.buycar.audio.WeMediaAudioView;
import server.BackendServer;

/** Audio: the home's we-media row, recommended audios and paged list (15 a page); a we-media's detail and audios. */
@RunWith(RobolectricTestRunner.class)
public class HomeAudioPresenterTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    /** The screen side: what it was given to show. */
    static class Screen implements MediaAudioView {
        List<? extends WeMedia> weMedias;
        List<? extends Audio> recommended;
        List<Audio> audios = new ArrayList<>();
        Boolean hasMore;
        int pages;

        @Override public void showLoading(boolean show) { }
        @Override public void showAudioListFailure(int errorCode, String errorMessage) { }
        @Override public void showAudioDetailFailure(int errorCode, String errorMessage) { }
        @Override public void showWeMediaList(List<? extends WeMedia> data) { weMedias = data; }
        @Override public void showAudioList(List<? extends Audio> data) { recommended = data; }
        @Override public void showRecommendAudioList(List<Audio> data) { audios.clear(); audios.addAll(data); pages = 1; }
        @Override public void showLatestAudioList(List<Audio> data) { audios.addAll(data); pages++; }
        @Override public void showAudioListMessage(String errorMessage) { }
        @Override public void showAudioDetailMessage(String errorMessage) { }
        @Override public void showHasMore(boolean more) { hasMore = more; }
    }

    @Test
    public void weMediaRecommendedAndPagedAudiosAreShown() throws Exception {
        Screen screen = new Screen();
        HomeAudioPresenter presenter = new HomeAudioPresenter();
        presenter.attachView(screen);

        presenter.loadWeMedia();
        presenter.loadRecommendAudio();
        presenter.loadAudioList();
        waitUntil(10000, () -> screen.weMedias != null && screen.recommended != null && screen.hasMore != null);
        assertEquals(5, screen.weMedias.size());
        assertEquals(3, screen.recommended.size());
        assertTrue(screen.recommended.get(0).getPlayCount() >= screen.recommended.get(1).getPlayCount());
        assertEquals(15, screen.audios.size());
        assertTrue(screen.hasMore);

        // The next page continues after the first: 20 seed audios in all, none twice.
        presenter.loadMoreAudioList();
        waitUntil(10000, () -> screen.pages == 2);
        assertEquals(20, screen.audios.size());
        assertEquals(20, screen.audios.stream().map(Audio::getId).distinct().count());
        assertFalse(screen.hasMore);
    }

    /** A we-media's page: its detail and its own audios; an unknown one gets the error. */
    static class WeMediaScreen implements WeMediaAudioView {
        WeMedia detail;
        List<Audio> audios;
        Integer errorCode;

        @Override public void showLoading(boolean show) { }
        @Override public void showWeMediaDetail(WeMedia data) { detail = data; }
        @Override public void showAudioListFailure(int errorCode, String errorMessage) { }
        @Override public void showAudioDetailFailure(int errorCode, String errorMessage) { }
        @Override public void showAudioError(int code, String errorMsg) { errorCode = code; }
        @Override public void showRecommendAudioList(List<Audio> data) { audios = data; }
        @Override public void showLatestAudioList(List<Audio> data) { }
        @Override public void showAudioListMessage(String errorMessage) { }
        @Override public void showAudioDetailMessage(String errorMessage) { }
        @Override public void showEmptyMessage(String msgEmpty) { }
        @Override public void showHasMore(boolean hasMore) { }
    }

    @Test
    public void weMediaShowsItsDetailAndOwnAudios() throws Exception {
        WeMediaScreen screen = new WeMediaScreen();
        WeMediaPresenter presenter = new WeMediaPresenter();
        presenter.attachView(screen);
        presenter.loadWeMediaInfo(2);
        presenter.loadAudioListByWeMedia(2);
        waitUntil(10000, () -> screen.detail != null && screen.audios != null);
        assertEquals("新车速递", screen.detail.getName());
        assertEquals(4, screen.audios.size());
        assertTrue(screen.audios.stream().allMatch(a -> a.getWeMedia().getId() == 2));

        presenter.loadWeMediaInfo(99);
        waitUntil(10000, () -> screen.errorCode != null);
        assertEquals(404, (int) screen.errorCode);
    }
}
