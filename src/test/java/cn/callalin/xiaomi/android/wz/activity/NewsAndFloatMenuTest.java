package cn.callalin.xiaomi.android.wz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.view.View;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.callalin.calmetec.addcar.AddCarActivity;
import cn.callalin.xiaomi.android.wz.R;
import server.BackendServer;
import start.AppStart;

/**
 * The standalone news screen lists the news server's recommended articles; the home float menu's
 * add-car entry opens the add-car screen and its close button closes the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsAndFloatMenuTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void standaloneNewsListsRecommendedArticles() throws Exception {
        TouTiaoActivity news = Robolectric.buildActivity(TouTiaoActivity.class).setup().get();
        View decor = news.getWindow().getDecorView();
        poll(15000, () -> AppStart.visibleTexts(decor, new ArrayList<String>()).toString().contains("今日推荐：年检新规六问六答"));
        String shown = AppStart.visibleTexts(decor, new ArrayList<String>()).toString();
        assertTrue(shown, shown.contains("今日推荐：年检新规六问六答"));
    }

    @Test
    public void floatMenuAddsACarOrCloses() {
        HomeFloatActivity menu = Robolectric.buildActivity(HomeFloatActivity.class).setup().get();
        menu.findViewById(R.id.wz__home_float_add_car).performClick();
        assertEquals(AddCarActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.wz__home_float_close).performClick();
        assertTrue(menu.isFinishing());
    }
}
