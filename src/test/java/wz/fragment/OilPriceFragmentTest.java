package wz.fragment;

import static org.junit.Assert.assertTrue;
import static start.TestSupport.poll;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.callalin.xiaomi.android.wz.config.CityConfig;
import server.BackendServer;
import start.AppStart;

/** The oil price page: today's prices of the city over the community's oil topics. */
@RunWith(RobolectricTestRunner.class)
public class OilPriceFragmentTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void showsTheCitysPricesAndOilTopics() throws Exception {
        CityConfig.setCityCode("110000");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new OilPriceFragment()).commitNow();

        View decor = host.getWindow().getDecorView();
        poll(15000, () -> AppStart.visibleTexts(decor, new ArrayList<String>()).toString().contains("92#  7.58")
                && AppStart.visibleTexts(decor, new ArrayList<String>()).toString().contains("油价下周又要调了"));
        String shown = AppStart.visibleTexts(decor, new ArrayList<String>()).toString();
        assertTrue(shown, shown.contains("北京 今日油价"));
        assertTrue(shown, shown.contains("92#  7.58"));
        assertTrue(shown, shown.contains("油价下周又要调了"));
    }
}
