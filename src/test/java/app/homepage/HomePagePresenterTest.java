package app.homepage;

import static org.junit.Assert.assertEquals;
import static start.TestSupport.waitUntil;

import com.solvino.qichebaojia.lib.model.entity.BrandEntity;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import app.homepage.view.HomePageView;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import server.BackendServer;

/** Home page: hot serials three at a time in a cycle; hot brands four at a time plus 更多. */
@RunWith(RobolectricTestRunner.class)
public class HomePagePresenterTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    static class Screen implements HomePageView {
        List<SerialEntity> serials;
        List<BrandEntity> brands;

        @Override public void showHotSerials(List<SerialEntity> list) { serials = list; }
        @Override public void showHotBrands(List<BrandEntity> list) { brands = list; }
        @Override public void showUserPop(com.solvino.qichebaojia.lib.model.entity.HomeUserPopEntity pop) { }
        @Override public void showRecentHistory(List<SerialEntity> list) { }
        @Override public void showAdvertEntrances(List<AdItemHandler> list) { }
        @Override public void showWorthBuy(List<com.solvino.qichebaojia.lib.model.entity.HomePageWorthBuyEntity> list) { }
        @Override public void showShortVideos(List<com.solvino.qichebaojia.lib.app.homepage.HomePageVideoItem> list) { }
        @Override public void showGuessLikeNetError(String message, boolean loadMore) { }
        @Override public void showGuessLikeLoadFailed(String message, boolean loadMore) { }
        @Override public void setLoadMoreEnabled(boolean enabled) { }
        @Override public void showGuessLike(List<com.solvino.qichebaojia.lib.model.entity.HomePageGuessLikeEntity> list, boolean loadMore) { }
    }

    private static List<Long> ids(List<? extends Object> list) {
        return list.stream().map(o -> o instanceof SerialEntity ? ((SerialEntity) o).getId() : ((BrandEntity) o).getId())
                .collect(Collectors.toList());
    }

    @Test
    public void hotSerialsAndBrandsRotate() throws Exception {
        Screen screen = new Screen();
        HomePagePresenter presenter = new HomePagePresenter(screen);

        // Five hot serials: 101, 102, 201 first, then 202, 301 and round to 101.
        presenter.loadHotSerials("0-0");
        waitUntil(10000, () -> screen.serials != null);
        assertEquals(java.util.Arrays.asList(101L, 102L, 201L), ids(screen.serials));
        presenter.loadHotSerials("0-0");
        assertEquals(java.util.Arrays.asList(202L, 301L, 101L), ids(screen.serials));

        presenter.loadHotBrands();
        waitUntil(10000, () -> screen.brands != null);
        assertEquals(5, screen.brands.size());
        assertEquals(-999L, screen.brands.get(4).getId());
        assertEquals("更多", screen.brands.get(4).getName());
        // The next four carry on where the last ended (the seed has fewer than four hot brands, so they wrap).
        List<Long> before = ids(screen.brands);
        presenter.loadHotBrands();
        assertEquals(before.get(1), ids(screen.brands).get(0));
        assertEquals(-999L, screen.brands.get(4).getId());
    }
}
